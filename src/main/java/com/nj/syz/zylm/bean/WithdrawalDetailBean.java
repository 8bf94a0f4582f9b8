/*
 * Holds a response made of a string code, a message and a body that wraps a list of withdrawal
 * order records. Each class only stores what its setters receive and returns it unchanged, and
 * nothing is parsed, checked or computed. Most order fields are typed Object, so the code that
 * reads them decides how to cast or format each value.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class WithdrawalDetailBean {

      private String code;
      private String msg;
      /**
       * Null until set, so reading the order list needs a null check on body first.
       */
      private BodyBean body;

      public String getCode() {
            return code;
      }

      public void setCode(String code) {
            this.code = code;
      }

      public String getMsg() {
            return msg;
      }

      public void setMsg(String msg) {
            this.msg = msg;
      }

      public BodyBean getBody() {
            return body;
      }

      public void setBody(BodyBean body) {
            this.body = body;
      }

      public static class BodyBean {

            /**
             * Null until set, which is different from an empty list, so iterate only after
             * checking.
             */
            private List<WdsOrderListBean> wdsOrderList;

            public List<WdsOrderListBean> getWdsOrderList() {
                  return wdsOrderList;
            }

            public void setWdsOrderList(List<WdsOrderListBean> wdsOrderList) {
                  this.wdsOrderList = wdsOrderList;
            }

            public static class WdsOrderListBean {

                  /**
                   * All order fields except createTimeString are Object, so a number, string or
                   * any other value fits, and a cast fails at run time if the stored type differs
                   * from the one expected.
                   */
                  private Object id;
                  /**
                   * Name kept as agetntId, and the getter and setter use the same spelling, so any
                   * code matching on names must use it too.
                   */
                  private Object agetntId;
                  private Object wdsAmount;
                  private Object orderNumber;
                  private Object orderMsg;
                  private Object state;
                  /**
                   * createTime and createTimeString are stored separately, and setting one does
                   * not update the other.
                   */
                  private Object createTime;
                  private String createTimeString;
                  /**
                   * serviceCharge and wdsAmount are Object, so no arithmetic can run on them
                   * without a cast.
                   */
                  private Object serviceCharge;
                  private Object type;

                  public Object getId() {
                        return id;
                  }

                  public void setId(Object id) {
                        this.id = id;
                  }

                  public Object getAgetntId() {
                        return agetntId;
                  }

                  public void setAgetntId(Object agetntId) {
                        this.agetntId = agetntId;
                  }

                  public Object getWdsAmount() {
                        return wdsAmount;
                  }

                  public void setWdsAmount(Object wdsAmount) {
                        this.wdsAmount = wdsAmount;
                  }

                  public Object getOrderNumber() {
                        return orderNumber;
                  }

                  public void setOrderNumber(Object orderNumber) {
                        this.orderNumber = orderNumber;
                  }

                  public Object getOrderMsg() {
                        return orderMsg;
                  }

                  public void setOrderMsg(Object orderMsg) {
                        this.orderMsg = orderMsg;
                  }

                  public Object getState() {
                        return state;
                  }

                  public void setState(Object state) {
                        this.state = state;
                  }

                  public Object getCreateTime() {
                        return createTime;
                  }

                  public void setCreateTime(Object createTime) {
                        this.createTime = createTime;
                  }

                  public String getCreateTimeString() {
                        return createTimeString;
                  }

                  public void setCreateTimeString(String createTimeString) {
                        this.createTimeString = createTimeString;
                  }

                  public Object getServiceCharge() {
                        return serviceCharge;
                  }

                  public void setServiceCharge(Object serviceCharge) {
                        this.serviceCharge = serviceCharge;
                  }

                  public Object getType() {
                        return type;
                  }

                  public void setType(Object type) {
                        this.type = type;
                  }
            }
      }
}
