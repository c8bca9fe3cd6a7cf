/*
 * Builds the SDK's server URLs and its User-Agent from NoticeConfig. Four host pickers (terms,
 * API, notice and help) each choose a host from the server mode and service type, then replace it
 * with a regional one in debug mode. The public methods append appId-based paths to the chosen
 * host. Settings are read on every call, so a change in NoticeConfig applies to the next URL
 * built.
 */
package unnamed;

public final class NoticeUrls {
    public static String getDocumentUrl(String documentId) {
        // Document paths have no /v1 prefix, so appId "app" and id "7" give the notice host plus
        // "/app/android/document/7".
        return getNoticeHost() + String.format("/%s/".concat("android/document/%s"), NoticeConfig.getAppId(), documentId);
    }

    public static String getHelpUrl(boolean pc) {
        // pc selects the "/pc" path, and false selects "/sp".
        if (pc) {
            return getHelpHost() + String.format("/%s/android/pc", NoticeConfig.getAppId());
        } else {
            return getHelpHost() + String.format("/%s/android/sp", NoticeConfig.getAppId());
        }
    }

    /**
     * The host choice is written out inline here, in the same way as in the private pickers, and
     * then "/{appId}/android/{termsViewType}/sp" is appended; for example, "app" and "tos" give
     * the host plus "/app/android/tos/sp".
     */
    public static String getTermsUrl(String termsViewType) {
        StringBuilder url = new StringBuilder();

        ServerMode mode = NoticeConfig.getServerMode();
        String host = null;
        // ServerModeMap.modeIndex turns the mode's ordinal into the case label. Cases 1 and 2
        // split on ServiceType.LINE, case 3 uses one host for every service type, and any other
        // value takes the default, which is the main hosts.
        switch (ServerModeMap.modeIndex[mode.ordinal()]) {
            case 1:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "policy.dev-host.example";
                } else {
                    host = "policy2.dev-host.example";
                }
                break;
            case 2:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "policy.staging-host.example";
                } else {
                    host = "policy2.staging-host.example";
                }
                break;
            case 3:
                host = "policy3p.sandbox-host.example";
                break;
            default:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "policy.main-host.example";
                } else {
                    host = "policy2.main-host.example";
                }
                break;
        }

        // Debug mode discards the choice made above: case 4 takes the regional host and every
        // other mode takes the regional staging host, whatever the service type.
        if (NoticeConfig.isDebugMode()) {
            switch (ServerModeMap.modeIndex[mode.ordinal()]) {
                case 4:
                    host = "policy2-east.region-host.example";
                    break;
                default:
                    host = "policy2-east-staging.region-host.example";
                    break;
            }
        }

        url.append("" + host);
        url.append(String.format("/%s/".concat("android/%s/sp"), NoticeConfig.getAppId(), termsViewType));
        return url.toString();
    }

    /**
     * For example, appId "app" and category "events" give the notice host plus
     * "/v1/app/android/notification/events".
     */
    public static String getNotificationUrl(String category) {
        return getNoticeHost() + String.format("/v1/%s/".concat("android/notification/%s"), NoticeConfig.getAppId(), category);
    }

    public static String getNotificationStatUrl(String category, String noticeId) {
        // Statistics go to the API host from getHost, not to the notice host, and category and
        // noticeId become the last two path segments.
        return getHost() + String.format("/v1/%s/".concat("android/notification/stat/%s/%s"), NoticeConfig.getAppId(), category, noticeId);
    }

    public static String getApiBaseUrl() {
        return getHost() + String.format("/v1/%s/".concat("android"), NoticeConfig.getAppId());
    }

    /**
     * Uses the same mode, service-type and debug rules as getTermsUrl, with the api host family.
     */
    private static String getHost() {
        StringBuilder url = new StringBuilder();
        ServerMode mode = NoticeConfig.getServerMode();
        String host = null;
        switch (ServerModeMap.modeIndex[mode.ordinal()]) {
            case 1:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "api.dev-host.example";
                } else {
                    host = "api3p.dev-host.example";
                }
                break;
            case 2:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "api.staging-host.example";
                } else {
                    host = "api3p.staging-host.example";
                }
                break;
            case 3:
                host = "api3p.sandbox-host.example";
                break;
            default:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "api.main-host.example";
                } else {
                    host = "api3p.main-host.example";
                }
                break;
        }

        if (NoticeConfig.isDebugMode()) {
            switch (ServerModeMap.modeIndex[mode.ordinal()]) {
                case 4:
                    host = "api3p-east.region-host.example";
                    break;
                default:
                    host = "api3p-east-staging.region-host.example";
                    break;
            }
        }

        url.append("" + host);
        return url.toString();
    }

    /**
     * Uses the same rules again for the news hosts; in case 3 it gives the same sandbox host
     * string as getHost.
     */
    private static String getNoticeHost() {
        StringBuilder url = new StringBuilder();
        ServerMode mode = NoticeConfig.getServerMode();
        String host = null;
        switch (ServerModeMap.modeIndex[mode.ordinal()]) {
            case 1:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "news.dev-host.example";
                } else {
                    host = "news2.dev-host.example";
                }
                break;
            case 2:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "news.staging-host.example";
                } else {
                    host = "news2.staging-host.example";
                }
                break;
            case 3:
                host = "api3p.sandbox-host.example";
                break;
            default:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "news.main-host.example";
                } else {
                    host = "news2.main-host.example";
                }
                break;
        }

        if (NoticeConfig.isDebugMode()) {
            switch (ServerModeMap.modeIndex[mode.ordinal()]) {
                case 4:
                    host = "news2-east.region-host.example";
                    break;
                default:
                    host = "news2-east-staging.region-host.example";
                    break;
            }
        }

        url.append("" + host);
        return url.toString();
    }

    /**
     * Uses the same rules for the support hosts that getHelpUrl uses.
     */
    private static String getHelpHost() {
        StringBuilder url = new StringBuilder();
        ServerMode mode = NoticeConfig.getServerMode();
        String host = null;
        switch (ServerModeMap.modeIndex[mode.ordinal()]) {
            case 1:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "support.dev-host.example";
                } else {
                    host = "support2.dev-host.example";
                }
                break;
            case 2:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "support.staging-host.example";
                } else {
                    host = "support2.staging-host.example";
                }
                break;
            case 3:
                host = "support3p.sandbox-host.example";
                break;
            default:
                if (NoticeConfig.getServiceType() == ServiceType.LINE) {
                    host = "support.main-host.example";
                } else {
                    host = "support2.main-host.example";
                }
                break;
        }

        if (NoticeConfig.isDebugMode()) {
            switch (ServerModeMap.modeIndex[mode.ordinal()]) {
                case 4:
                    host = "support2-east.region-host.example";
                    break;
                default:
                    host = "support2-east-staging.region-host.example";
                    break;
            }
        }

        url.append("" + host);

        return url.toString();
    }

    /**
     * The result has the form "LAN/{sdk} ({appId}; {appVersion}; android; {osVersion}; {model};
     * {market}; {language}; {country}; {userHash})". Calling getLanguage or getCountry here can
     * store those values in PrefStore.
     */
    public static String getUserAgent() {
        StringBuilder buf = new StringBuilder();
        buf.append("LAN");
        try {
            // Each append runs before the next value is read, so if any getter throws, the empty
            // catch keeps what was built so far, with no closing parenthesis.
            buf.append("/").append(SdkInfo.getSdkVersion()).append(" ").append("(").
                    append(NoticeConfig.getAppId()).append("; ")
                    .append(toSafeAscii(TextCodec.truncate(SdkInfo.getAppVersion(), 3))).append("; ")
                    .append("android").append("; ")
                    .append(toSafeAscii(TextCodec.truncate(SdkInfo.getOsVersion(), 3))).append("; ")
                    .append(SdkInfo.getDeviceModel()).append("; ")
                    .append(NoticeConfig.getMarketCode()).append("; ")
                    .append(NoticeConfig.getLanguage()).append("; ")
                    .append(NoticeConfig.getCountry()).append("; ")
                    .append(getUserHash())
                    .append(")");
        } catch (Exception e) {
        }
        return buf.toString();
    }

    private static String toSafeAscii(String str) {
        // Falls back to the input string when TextCodec.decodeOrNull returns null.
        String result = TextCodec.decodeOrNull(str);
        return result != null ? result : str;
    }

    public static String getUserHash() {
        String appId = NoticeConfig.getAppId();
        String userId = NoticeConfig.getUserId();
        String result = "";
        // With a userId, the userId followed by the appId is hashed, so "u1" and "app" hash
        // "u1app"; without a userId, the hash saved in PrefStore is used. A null hash or an empty
        // result becomes "unknown".
        if (StringUtils.isEmpty(userId)) {
            result = PrefStore.getString("pref_user_hash", "");
        } else {
            String data = userId + appId;
            String hashedData = Hasher.hash(data);
            if (hashedData == null) {
                hashedData = "";
            }
            result = hashedData;
        }
        if (StringUtils.isEmpty(result)) {
            result = "unknown";
        }
        return result;
    }
}
