/*
 * Maps the payment-history reply into a list of HistoryBean records, one per payment. The field
 * names keep the server's snake_case spelling because a JSON mapper matches them by name, so
 * renaming a field without renaming its key leaves it null. Every value, fee and time included,
 * stays text.
 */
package com.mg.ailths.network.bean;

import java.util.List;

/**
 * The user's payment history.
 */
public class Bills {
    private List<HistoryBean> history;

    public List<HistoryBean> getHistory() {
        return history;
    }

    /**
     * One payment and the invoice asked for it.
     */
    public static class HistoryBean {
        /**
         * Each getter carries the same underscored name as its field, so a renamed key means
         * changing both the field and the getter.
         */
        private String bill_id;
        private String type;
        /**
         * state is the payment's status code and state_msg is its readable text; both are passed
         * on exactly as the server sends them.
         */
        private String state;
        private String state_msg;
        private String fee;
        private String description;
        /**
         * tradeno is kept as text, so a long trade number is never cut down by parsing it as a
         * number.
         */
        private String tradeno;
        private String time;
        /**
         * header_type through id_card describe the invoice header and contact details, and each
         * one stays null when the reply has no such key.
         */
        private String header_type;
        private String header_title;
        private String tax_id;
        private String email;
        private String phone;
        private String enterprise_phone;
        private String enterprise_address;
        private String open_bank;
        private String bank_account;
        private String id_card;

        public String getBill_id() {
            return bill_id;
        }

        public String getType() {
            return type;
        }

        public String getState() {
            return state;
        }

        public String getState_msg() {
            return state_msg;
        }

        public String getFee() {
            return fee;
        }

        public String getDescription() {
            return description;
        }

        public String getTradeno() {
            return tradeno;
        }

        public String getTime() {
            return time;
        }

        public String getHeader_type() {
            return header_type;
        }

        public String getHeader_title() {
            return header_title;
        }

        public String getTax_id() {
            return tax_id;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getEnterprise_phone() {
            return enterprise_phone;
        }

        public String getEnterprise_address() {
            return enterprise_address;
        }

        public String getOpen_bank() {
            return open_bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public String getId_card() {
            return id_card;
        }
    }
}
