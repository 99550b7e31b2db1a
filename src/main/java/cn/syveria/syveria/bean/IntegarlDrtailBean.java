package cn.syveria.syveria.bean;

import java.util.List;

/**
 * Points detail page, filled by Gson from users/credit_details.
 */
public class IntegarlDrtailBean {
    private List<CreditDetailsBean> credit_details;

    public List<CreditDetailsBean> getCredit_details() {
        return credit_details;
    }

    /**
     * One points entry; credit is text (e.g. "+10"), shown as it is.
     */
    public static class CreditDetailsBean {
        private String credit;
        private String name;
        private String date;

        public String getCredit() {
            return credit;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }
    }
}
