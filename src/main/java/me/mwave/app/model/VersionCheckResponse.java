/*
 * Gson maps a version-check reply into this class. It holds a result code and message, a sysDt
 * string, and a list of VersionItem entries, each carrying update fields. Every value is exposed
 * through a read-only getter.
 */
package me.mwave.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VersionCheckResponse {
    /**
     * Stays null when the JSON reply has no items key, since Gson leaves absent fields at their
     * default.
     */
    @SerializedName("items")
    private List<VersionItem> items;

    @SerializedName("result")
    private String result;

    @SerializedName("resultMessage")
    private String resultMessage;

    @SerializedName("sysDt")
    private String sysDt;

    public List<VersionItem> getItems() {
        return items;
    }

    public String getResult() {
        return result;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getSysDt() {
        return sysDt;
    }

    public class VersionItem {
        /**
         * Boolean wrappers rather than primitives, so an absent notiYn or updYn stays null rather
         * than false, and callers must check for that before unboxing.
         */
        @SerializedName("notiYn")
        private Boolean notiYn;

        @SerializedName("updNoti")
        private String updNoti;

        @SerializedName("updUrl")
        private String updUrl;

        @SerializedName("updVer")
        private String updVer;

        @SerializedName("updYn")
        private Boolean updYn;

        public Boolean getNotiYn() {
            return notiYn;
        }

        public String getUpdNoti() {
            return updNoti;
        }

        public String getUpdUrl() {
            return updUrl;
        }

        public String getUpdVer() {
            return updVer;
        }

        public Boolean getUpdYn() {
            return updYn;
        }

    }

}
