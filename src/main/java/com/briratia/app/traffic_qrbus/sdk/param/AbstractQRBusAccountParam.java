/*
 * Base for account requests: each shown subclass returns a fixed AccountTransType, and each enum
 * value carries a one-character code string.
 */
package com.briratia.app.traffic_qrbus.sdk.param;

public abstract class AbstractQRBusAccountParam {

    public abstract AccountTransType getAccountTransType();

    /**账户交易类型枚举
     */
    public enum AccountTransType {

        OPEN("1"),

        CHANGE("2"),

        CANCEL("3");

        private String code;

        AccountTransType(String code) {
            this.code = code;
        }

        /**根据code值找到相应的对象
         * @param code 用于枚举值的映射
         * @return 找到的账户交易类型枚举对象
         */
        public static AccountTransType findByCode(String code) {
            // Linear scan over the three values, so "2" returns CHANGE. An unknown code, or null,
            // matches nothing and throws IllegalArgumentException.
            for (AccountTransType m : values())
                if (m.getCode().equals(code))
                    return m;
            throw new IllegalArgumentException("Can't find AccountTransType by code=" + code);
        }

        public String getCode() {
            return code;
        }

    }

}
