/*
 * Static UC SDK settings read by ucSdkInit: cp, game and server ids fill GameParamInfo, and
 * debugMode goes to initSDK. None are final, so they can change before init.
 */
package com.eltelio.xiaoxiongaixiaochu.uc;

public class UCSdkConfig {
    /**
     * cp在初始化时提供的id，此处请填写自己申请apikey时注册的cpid
     */
    public static int cpId = 32652;
    /**
     * cp在初始化时提供的id，此处请填写自己申请apikey时注册的gameid
     */
    public static int gameId = 621550;
    /**
     * cp自己的id，非必传，0代替
     */
    public static int serverId = 0;
    /**
     * SDK工作/调试模式。 true为调试模式，false为工作模式 cp调试阶段设为true,上线时设为false
     */
    public static boolean debugMode = false;

}
