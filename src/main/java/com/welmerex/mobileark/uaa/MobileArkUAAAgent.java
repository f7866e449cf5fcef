package com.welmerex.mobileark.uaa;

import android.content.Context;

import com.welmerex.mobiark.uaa._UAAAgent;

/**
 * 客户分析日志上传代理类
 */
public class MobileArkUAAAgent {
    private _UAAAgent agent;
    private static MobileArkUAAAgent mInstance;

    /**
     * private constructor
     */
    private MobileArkUAAAgent(Context context) {
        agent = _UAAAgent.getInstance(context);
    }

    /**
     * 获取单例类
     *
     * @param context 应用上下文
     */
    public static MobileArkUAAAgent getInstance(Context context) {
        // Lazy singleton with no locking. The first caller's Context builds the wrapped agent, and
        // later Contexts are ignored.
        if (mInstance == null) {
            mInstance = new MobileArkUAAAgent(context);
        }
        return mInstance;
    }

    /**
     * 初始化
     *
     * @param type       请求协议
     * @param host       主机地址
     * @param agentId    应用唯一标识
     * @param agentKey   应用接入授权码
     * @param versionNo  应用版本号
     * @param sourceType 渠道名称
     * @param sessionTime 会话时长
     * @param uploadPath  上传接口路径
     */
    public void init(HttpType type, String host, String agentId,
                     String agentKey, String versionNo, String sourceType, final int sessionTime,
                     String uploadPath) {
        // All settings pass through unchanged. sessionTime and uploadPath are not checked here.
        agent.init(type, host, agentId, agentKey, versionNo,
                sourceType, sessionTime, uploadPath);
    }

    /**
     * 设置会话时长
     *
     * @param sessionTime 会话时长
     */
    public void setSessionTime(int sessionTime) {
        agent.setSessionTime(sessionTime);
    }

    /**
     * activity 启动事件
     *
     * @param pageName   页面名称
     */
    public void onResume(String pageName) {
        agent.onResume(pageName);
    }

    /**
     * activity结束事件
     *
     * @param pageName   页面名称
     * @param pageTitle  Title Name
     */
    public void onPause(String pageName, String pageTitle) {
        agent.onPause(pageName, pageTitle);
    }

    /**
     * 记录自定义事件
     *
     * @param eventName  事件名称
     * @param label      事件标签
     * @param ename      事件描述
     */
    public void onEvent(String eventName, String label, String ename) {
        agent.onEvent(eventName, label, ename);
    }

    /**
     * 请求协议
     */
    public enum HttpType {
        /**
         * http类型
         */
        HTTP("http://"),
        /**
         * https类型
         */
        HTTPS("https://");
        private final String value;

        public String getValue() {
            return value;
        }

        HttpType(String value) {
            this.value = value;
        }
    }

    /**
     * SDK版本号
     */
    public static final String getVersion() {
        // Fixed string for this wrapper. It is not read from the wrapped agent.
        return "1.0.1";
    }

}
