package com.evtalia.android.wifi.config;

public class ApiUrls {
    /** The API server: the stand-in in stubs/ listens here, on this machine. */
    public static final String HOST = "http://localhost:8089/";

    /**
     * Every endpoint is HOST plus a path, so changing HOST moves all of them.
     */
    public static final String LOGIN_URL = HOST + "login";
    public static final String MODIFY_PWD_URL = HOST + "modifyPwd";
    public static final String PAY_INFO_URL = HOST + "payInfo";
    public static final String CREATE_ORDER_URL = HOST + "createOrder";
    public static final String sendCodeUrl = HOST + "sendCode";
    public static final String registerUrl = HOST + "register";
    /** The page for a type, such as "use_terms", is WEB_URL + type. */
    public static final String WEB_URL = HOST + "page?type=";
}
