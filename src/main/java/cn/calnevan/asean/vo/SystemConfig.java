/*
 * Plain holder for client-side state: the send times of SMS codes for login, registration,
 * password reset and binding, a first-open flag, a news id string and a news subscription flag.
 * Unlike the other value objects here it is not Serializable, and it does no checking; each long
 * starts at 0 and each boolean at false until set.
 */
package cn.calnevan.asean.vo;

public class SystemConfig {

    /**
     * 短信发送时间
     */
    private long sms_login_date;
    private long sms_reg_date;
    private long sms_forget_date;
    private long sms_bind_date;

    public long getSms_login_date() {
        return sms_login_date;
    }

    public void setSms_login_date(long sms_login_date) {
        this.sms_login_date = sms_login_date;
    }

    public long getSms_reg_date() {
        return sms_reg_date;
    }

    public void setSms_reg_date(long sms_reg_date) {
        this.sms_reg_date = sms_reg_date;
    }

    public long getSms_forget_date() {
        return sms_forget_date;
    }

    public void setSms_forget_date(long sms_forget_date) {
        this.sms_forget_date = sms_forget_date;
    }

    public long getSms_bind_date() {
        return sms_bind_date;
    }

    public void setSms_bind_date(long sms_bind_date) {
        this.sms_bind_date = sms_bind_date;
    }

    //是否第一次打开App
    private boolean isNotFirstOpenApp;

    /**
     * 新闻类
     */

    private String news_ids;

    /**
     * The accessors drop the "is" prefix, so bean tools see a property named notFirstOpenApp; a
     * new instance reads false, meaning the app counts as opened for the first time.
     */
    public boolean isNotFirstOpenApp() {
        return isNotFirstOpenApp;
    }

    public void setNotFirstOpenApp(boolean notFirstOpenApp) {
        isNotFirstOpenApp = notFirstOpenApp;
    }

    public String getNews_ids() {
        return news_ids;
    }

    public void setNews_ids(String news_ids) {
        this.news_ids = news_ids;
    }

    /**
     * 订阅新闻
     */
    private boolean isFirstSub;

    public boolean isFirstSub() {
        return isFirstSub;
    }

    public void setFirstSub(boolean firstSub) {
        isFirstSub = firstSub;
    }
}
