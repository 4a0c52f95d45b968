/*
 * Holds a message string with an isNew flag that starts true; only the flag's accessors are
 * synchronized.
 */
package pojo;

public class NotificationMsgDo {

    private String Msg;
    private Boolean isNew = true;

    public synchronized Boolean getIsNew() {
        return isNew;
    }

    public synchronized void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

}
