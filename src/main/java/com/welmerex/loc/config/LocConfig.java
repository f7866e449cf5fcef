/*
 * Holds the location-tracking settings and converts them to and from an XML file that is kept in
 * two copies, one in the app's internal xloc directory and one on external storage. Paths come
 * from GlobalState, so GlobalState must be initialized with a context before loading or saving.
 * loadConfig tries the internal copy first, then the external one. It starts from defaults, so a
 * missing tag or an unreadable file leaves those defaults in place. saveSetting writes every field
 * back to both copies, while writeDefaultConfig builds a smaller file from a server-supplied
 * LocationPolicy.
 */
package com.welmerex.loc.config;

import android.content.Context;

import com.welmerex.loc.util.FileUtil;
import com.welmerex.loc.util.XLog;
import com.welmerex.loc.util.XmlNode;
import com.welmerex.loc.util.XmlNodeList;
import com.welmerex.mobileark.net.obj.LocationPolicy;
import com.welmerex.util.AppUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LocConfig {
    public String ip = "";

    /**
     * An empty value means there is no backup; the GlobalState URL getters test its length before
     * using it.
     */
    public String backIp = "";// 备用ip地址

    public String port = "";

    public boolean started = false;

    public String taskId = "";

    public String tenantId = "";

    public String userId = "";

    /**
     * loadConfig uses the same 15 as the fallback when the timeout tag cannot be parsed.
     */
    public int timeout = 15;

    /**
     * Written and read as a long; loadConfig and saveSetting log it through formatTime as a
     * timestamp.
     */
    public long cellIdTime = 0;

    public long gpsTime = 0;

    public long uploadTime = 0;

    /**
     * The declared default is 2, but loadConfig passes 1 as the parse fallback when the
     * locationtype tag is present.
     */
    public int locationType = 2;

    public int gpsForce = 0;

    public int netForce = 1;

    /**
     * Non-null by default; loadConfig replaces it only when a first application element exists and
     * is non-null.
     */
    public AppConfig appConfig = new AppConfig();

    /**
     * SimpleDateFormat is not thread-safe, so formatTime locks this shared instance around each
     * format call.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    private static String formatTime(long millis) {
        synchronized (timeFormat) {
            return timeFormat.format(millis);
        }
    }

    /**
     * Repeats the field initializers; all other fields keep their declared defaults.
     */
    public LocConfig() {
        this.taskId = "";
        this.tenantId = "";
        this.userId = "";
        this.timeout = 15;
    }

    /**
     * Static synchronized, so loads are serialized on the class but not against saveSetting, which
     * locks the instance. Whenever no file can be opened or parsed, it returns a config holding
     * only defaults, never null.
     */
    public static synchronized LocConfig loadConfig(Context context) {
        LocConfig config = new LocConfig();
        String configPath = GlobalState.getInternalConfigPath();
        XLog.debug("configpath=" + configPath);
        InputStream is = FileUtil.openInputStream(configPath, context);
        if (is == null) {
            configPath = GlobalState.getConfigPath();
            XLog.writeToFile("SD上寻找配置文件  configpath =" + configPath);
            is = FileUtil.openInputStream(configPath, context);
            if (is == null) {
                XLog.writeToFile("获取配置文件失败！！");
                // Both the internal and external copies are missing, so the caller gets a fresh
                // default config.
                return config;
            }
        }

        XmlNode root = new XmlNode();
        if (root.load(is)) {
            XmlNode node = root.getChild("ip");
            if (node != null) {
                config.ip = node.getText();
            }

            node = root.getChild("backip");
            if (node != null) {
                config.backIp = node.getText();
            }

            node = root.getChild("port");
            if (node != null) {
                config.port = node.getText();
            }

            node = root.getChild("isstart");
            if (node != null) {
                // Only the text "true", in any letter case, sets started; any other text sets it
                // to false.
                config.started = "true".equalsIgnoreCase(node.getText());
            }

            node = root.getChild("taskid");
            if (node != null) {
                config.taskId = node.getText();
            }

            node = root.getChild("tenantid");
            if (node != null) {
                config.tenantId = node.getText();
            }

            node = root.getChild("userid");
            if (node != null) {
                config.userId = node.getText();
            }

            node = root.getChild("timeout");
            if (node != null) {
                config.timeout = AppUtils.parseIntOrDefault(node.getText(), 15);
            }

            node = root.getChild("cellidtime");
            if (node != null) {
                config.cellIdTime = AppUtils.parseLongOrDefault(node.getText(), 0);
                XLog.writeToFile("XLocConfig.loadSetting(): config.cellidtime  == "
                        + formatTime(config.cellIdTime));
            }

            node = root.getChild("gpstime");
            if (node != null) {
                config.gpsTime = AppUtils.parseLongOrDefault(node.getText(), 0);
            }

            node = root.getChild("uploadtime");
            if (node != null) {
                config.uploadTime = AppUtils.parseLongOrDefault(node.getText(), 0);
            }

            node = root.getChild("locationtype");
            if (node != null) {
                config.locationType = AppUtils.parseIntOrDefault(node.getText(), 1);
            }
            node = root.getChild("gpsforce");
            if (node != null) {
                config.gpsForce = AppUtils.parseIntOrDefault(node.getText(), 0);
            }
            node = root.getChild("netforce");
            if (node != null) {
                config.netForce = AppUtils.parseIntOrDefault(node.getText(), 1);
            }

            // only the first application entry is read
            XmlNodeList list = root.getChildren("application");
            // A null list is treated as empty, so appConfig keeps its default.
            int len = list != null ? list.size() : 0;
            if (len > 0) {
                XmlNode appNode = list.get(0);
                AppConfig rc = new AppConfig();
                if (appNode != null) {
                    // The id comes from the element's attribute, not from a child tag.
                    rc.id = appNode.getAttribute("id");
                    node = appNode.getChild("cellidfrequence");
                    if (node != null) {
                        rc.cellIdFrequency = node.getText();
                    }

                    node = appNode.getChild("gpsfrequence");
                    if (node != null) {
                        rc.gpsFrequency = node.getText();
                    }

                    node = appNode.getChild("wififrequence");
                    if (node != null) {
                        rc.wifiFrequency = node.getText();
                    }

                    node = appNode.getChild("reportfrequence");
                    if (node != null) {
                        rc.reportFrequency = node.getText();
                    }

                    node = appNode.getChild("weekfilter");
                    if (node != null) {
                        rc.weekFilter = node.getText();
                    }

                    node = appNode.getChild("timefilter");
                    if (node != null) {
                        rc.timeFilter = node.getText();
                    }

                    node = appNode.getChild("startdate");
                    if (node != null) {
                        rc.startDate = node.getText();
                    }

                    node = appNode.getChild("enddate");
                    if (node != null) {
                        rc.endDate = node.getText();
                    }

                    node = appNode.getChild("reportid");
                    if (node != null) {
                        rc.reportId = node.getText();
                    }

                    node = appNode.getChild("gpstimeout");
                    if (node != null) {
                        rc.gpsTimeout = node.getText();
                    }

                    node = appNode.getChild("iscanceled");
                    if (node != null) {
                        // As with isstart, any text other than "true" (ignoring case) clears the
                        // flag.
                        rc.isCanceled = "true".equalsIgnoreCase(node.getText());
                    }

                    config.appConfig = rc;
                }
            }
        } else {
            XLog.writeToFile("XLocConfig.loadSetting(): 获取配置文件失败！！");
        }

        return config;
    }
    
    /**
     * 格式化为当月的第一天
     */
    private final static String formatFirstDayOfMonth(String formatStr) {
        // A null or blank pattern gives "" without touching the calendar.
        if (formatStr == null || formatStr.trim().length() == 0) {
            return "";
        }
        
        String formatted = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Only the day of month is changed, so the current year, month and time of day are kept.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        formatted = sdf.format(cal.getTime());

        return formatted;
    }

    /**
     * Returns false without writing if the policy, context, IP or port is null. The file has no
     * backip, isstart, ids or times, so loading it back leaves those fields at their defaults.
     */
    public static final boolean writeDefaultConfig(LocationPolicy locPolicy,
                                                   String serverIP,
                                                   String serverPort,
                                                   Context context) {
        if (null == locPolicy) {
            return false;
        }

        if (context == null) {
            return false;
        }

        if ((null == serverIP) || (null == serverPort)) {
            return false;
        }

        StringBuffer config = new StringBuffer();

        config.append("<?xml version=\"1.0\"  encoding=\"UTF-8\" ?>\r\n");
        config.append("<xlocconfig>\r\n");

        config.append("<ip>").append(serverIP).append("</ip>\r\n");
        config.append("<port>").append(serverPort).append("</port>\r\n");

        // The application id attribute is written empty.
        config.append("<application").append(" id=\"").append("")
                .append("\">\r\n");
        // All four frequency tags take the same mFrequency value.
        config.append("<cellidfrequence>")
                .append(locPolicy.mFrequency)
                .append("</cellidfrequence>\r\n");
        config.append("<gpsfrequence>")
                .append(locPolicy.mFrequency)
                .append("</gpsfrequence>\r\n");
        config.append("<wififrequence>")
                .append(locPolicy.mFrequency)
                .append("</wififrequence>\r\n");
        config.append("<reportfrequence>")
                .append(locPolicy.mFrequency)
                .append("</reportfrequence>\r\n");
        config.append("<weekfilter>")
                .append(locPolicy.mLocationDate)
                .append("</weekfilter>\r\n");

        // Start and end are joined and then stripped of colons. For example, start "08:00" and end
        // "18:00" become "08001800".
        String time = locPolicy.mLocationStart + locPolicy.mLocationEnd;
        time = time.replaceAll(":", "");
        config.append("<timefilter>").append(time).append("</timefilter>\r\n");
        // The start date is the first day of the current month in yyyy-MM-dd form.
        config.append("<startdate>")
                .append(LocConfig.formatFirstDayOfMonth("yyyy-MM-dd"))
                .append("</startdate>\r\n");
        config.append("<enddate>").append("").append("</enddate>\r\n");
        config.append("<reportid>").append("").append("</reportid>\r\n");
        config.append("<gpstimeout>").append("").append("</gpstimeout>\r\n");
        // iscanceled is always written as true here.
        config.append("<iscanceled>").append(true).append("</iscanceled>\r\n");
        config.append("</application>\r\n");

        config.append("</xlocconfig>");

        boolean ret = false;
        // Makes sure GlobalState exists, and on first creation is initialized, so the config paths
        // point at the real directories.
        GlobalState.getInstance(context);
        String path = GlobalState.getInternalConfigPath();
        // Because of |=, ret becomes true if either write succeeds. The message after the second
        // write is therefore logged only when both writes failed.
        ret |= FileUtil.writeText(path, config.toString());
        if (!ret) {
            XLog.writeToFile("failed to write loc config file to phone!");
        }

        GlobalState.getInstance(context);
        path = GlobalState.getConfigPath();
        ret |= FileUtil.writeText(path, config.toString());
        if (!ret) {
            XLog.writeToFile("failed to write loc config file!");
        }

        return ret;
    }

    /**
     * Synchronized on this instance. The returned value reflects only the external write; a failed
     * internal write is just logged.
     */
    public synchronized boolean saveSetting() {
        StringBuffer config = new StringBuffer();

        config.append("<?xml version=\"1.0\"  encoding=\"UTF-8\" ?>\r\n");
        config.append("<xlocconfig>\r\n");

        config.append("<ip>").append(this.ip).append("</ip>\r\n");
        config.append("<backip>").append(this.backIp).append("</backip>\r\n");

        config.append("<port>").append(this.port).append("</port>\r\n");
        config.append("<isstart>").append(this.started).append("</isstart>\r\n");
        config.append("<taskid>").append(this.taskId).append("</taskid>\r\n");
        config.append("<userid>").append(this.userId).append("</userid>\r\n");
        config.append("<timeout>").append(this.timeout).append("</timeout>\r\n");
        config.append("<tenantid>").append(this.tenantId)
                .append("</tenantid>\r\n");
        config.append("<cellidtime>").append(this.cellIdTime)
                .append("</cellidtime>\r\n");
        XLog.writeToFile("XLocConfig.saveSetting(): cellidtime  == "
                + formatTime(this.cellIdTime));
        config.append("<gpstime>").append(this.gpsTime)
                .append("</gpstime>\r\n");

        config.append("<uploadtime>").append(this.uploadTime)
                .append("</uploadtime>\r\n");
        config.append("<locationtype>").append(this.locationType)
                .append("</locationtype>\r\n");
        config.append("<gpsforce>").append(this.gpsForce)
                .append("</gpsforce>\r\n");
        config.append("<netforce>").append(this.netForce)
                .append("</netforce>\r\n");

        // The application block is written only when appConfig is non-null. Otherwise loadConfig
        // will later keep the default AppConfig.
        if (this.appConfig != null) {
            AppConfig rc = this.appConfig;
            config.append("<application")
                    .append(" id=\"")
                    .append(rc.id)
                    .append("\">\r\n");
            config.append("<cellidfrequence>")
                    .append(rc.cellIdFrequency)
                    .append("</cellidfrequence>\r\n");
            config.append("<gpsfrequence>")
                    .append(rc.gpsFrequency)
                    .append("</gpsfrequence>\r\n");
            config.append("<wififrequence>")
                    .append(rc.wifiFrequency)
                    .append("</wififrequence>\r\n");
            config.append("<reportfrequence>")
                    .append(rc.reportFrequency)
                    .append("</reportfrequence>\r\n");
            config.append("<weekfilter>")
                    .append(rc.weekFilter)
                    .append("</weekfilter>\r\n");
            config.append("<timefilter>")
                    .append(rc.timeFilter)
                    .append("</timefilter>\r\n");
            config.append("<startdate>")
                    .append(rc.startDate)
                    .append("</startdate>\r\n");
            config.append("<enddate>")
                    .append(rc.endDate)
                    .append("</enddate>\r\n");
            config.append("<reportid>")
                    .append(rc.reportId)
                    .append("</reportid>\r\n");
            config.append("<gpstimeout>")
                    .append(rc.gpsTimeout)
                    .append("</gpstimeout>\r\n");
            config.append("<iscanceled>")
                    .append(rc.isCanceled)
                    .append("</iscanceled>\r\n");

            config.append("</application>\r\n");
        }

        config.append("</xlocconfig>");

        boolean ret = false;
        if (!FileUtil.writeText(GlobalState.getInternalConfigPath(), config.toString())) {
            XLog.writeToFile("XLocConfig.saveSetting(): failed to write loc config file to phone!");
        }

        ret = FileUtil.writeText(GlobalState.getConfigPath(), config.toString());
        if (!ret) {
            XLog.writeToFile("XLocConfig.saveSetting(): failed to write loc config file!");
        }

        return ret;
    }
    
    /**
     * Joins imsi, imei, tenantId, userId and taskId with "|" and Base64-encodes the result. A null
     * static identifier becomes the text "null" through string concatenation. For example, imsi
     * null, imei "A", tenant "t", user "u" and task "k" give "null|A|t|u|k" before encoding.
     */
    public String getHashKey() {
        String key = GlobalState.imsi + "|" + GlobalState.imei + "|"
                + this.tenantId + "|" + this.userId + "|" + this.taskId;
        return AppUtils.base64Encode(key);
    }

    /**
     * Gives a one-line summary for logs. backIp follows ip directly, after a "  :" separator. The
     * appConfig details appear only when appConfig is non-null.
     */
    @Override
    public String toString() {
        StringBuffer info = new StringBuffer();
        info.append("地址:").append(this.ip).append("  :" + this.backIp);
        info.append("端口:").append(this.port).append("  ");
        info.append("ID:").append(this.taskId).append("  ");
        info.append("locationType:").append(this.locationType).append("  ");
        info.append("gpsforce:").append(this.gpsForce).append("  ");
        info.append("netforce:").append(this.netForce).append("  ");
        if (this.appConfig != null) {
            info.append("CellID:").append(this.appConfig.cellIdFrequency)
                    .append("  ");
            info.append("GPS:").append(this.appConfig.gpsFrequency)
                    .append("  ");
            info.append("GPSTimeOut:").append(this.appConfig.gpsTimeout)
                    .append("  ");
            info.append("上报:").append(this.appConfig.reportFrequency)
                    .append("  ");
            info.append("工作日:").append(this.appConfig.weekFilter)
                    .append("  ");
            info.append("时间:").append(this.appConfig.timeFilter)
                    .append("  ");
            info.append("开始:").append(this.appConfig.startDate)
                    .append("  ");
            info.append("结束:").append(this.appConfig.endDate)
                    .append("  ");
        }

        return info.toString();
    }
}
