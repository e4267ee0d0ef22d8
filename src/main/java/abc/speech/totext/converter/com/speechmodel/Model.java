/*
 * Plain holder for one row of a server list; each screen sets only the fields it shows and reads
 * them back through the getters, while the others stay null.
 */
package abc.speech.totext.converter.com.speechmodel;

/**
 * One row of a server list: an app, a notification or a payment request. Each screen fills only
 * the fields it shows.
 */
public class Model {

    /**
     * App row fields; name also holds the requester's name in a payment request, as
     * HistoryActivity sets it.
     */
    private String name, packageName, link, logo;

    /**
     * Notification row fields: the text and its time, both as strings.
     */
    private String notification, datetime;

    /**
     * Payment request fields, copied by HistoryActivity from the reply keys of the same meaning;
     * amount and date stay strings as the server sent them.
     */
    private String paytm, mobileNumber, date, amount, status;

    /**
     * Hidden key, empty here (see ContentLoader).
     */
    private String modelKey = "";

    public String getModelKey() {
        return modelKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getPaytm() {
        return paytm;
    }

    public void setPaytm(String paytm) {
        this.paytm = paytm;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
