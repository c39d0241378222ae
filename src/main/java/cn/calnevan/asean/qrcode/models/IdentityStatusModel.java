/*
 * Serializable pair of identity checks, abnormal consumption and blacklist, each a flag with its
 * own message text.
 */
package cn.calnevan.asean.qrcode.models;

import java.io.Serializable;

public class IdentityStatusModel implements Serializable {

    /**
     * Both nested types are inner (non-static) classes, so each instance holds its
     * IdentityStatusModel, and serializing one also serializes that outer object.
     */
    public class AbnormalConsumeStatus implements Serializable {
        public boolean status;
        public String abNormalText;
    }

    public class BlacklistStatus implements Serializable {
        public boolean status;
        public String abNormalText;
    }

    public AbnormalConsumeStatus abnormalConsumeStatus = new AbnormalConsumeStatus();
    public BlacklistStatus blacklistStatus = new BlacklistStatus();
}
