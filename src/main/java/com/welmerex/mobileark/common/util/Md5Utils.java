/*
 * Computes MD5 digests and renders them as lowercase hex text. calcMD5 feeds a file through the
 * digest in chunks of up to 1024 bytes, formats the result with the private bytesToHexString, and
 * on any exception returns the file length as a decimal string. The instance methods toMd5 and
 * toHexString hash a string's default-charset bytes and write each byte as two hex digits followed
 * by a separator.
 */
package com.welmerex.mobileark.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * 16进制.
     * @param bt 待转化的数组
     * @return 返回结果
     */
    private static final String bytesToHexString(byte[] bt) {
        StringBuffer buf = new StringBuffer();
        // Adding 0x100 moves a signed byte into 0x80..0x17f, so -1 becomes 0xff and 10 becomes
        // 0x10a, and the last two hex digits are always the byte's unsigned value, here "ff" and
        // "0a".
        for (int bit = 0; bit < bt.length; bit++) {
            // 前面补0
            String b = "00" + Integer.toHexString(bt[bit] + 0x0100);
            // 取最后两位
            buf.append(b.substring(b.length() - 2));
        }
        return buf.toString();
    }
    
    /**
     * 计算给定文件的md5值
     * @param file 计算md5制的文件
     * @return 返回md5值
     */
    public final static String calcMD5(File file) {
        String md5 = "";
        try {
            //MessageDigest实现MD5加密算法
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream fileInputStream = new FileInputStream(file);
            //指定每次拿出数据的长度
            byte[] buffer = new byte[1024];
            do {
                // The loop stops once available() reports no bytes left; each update digests
                // exactly the count that read returned.
                int count = fileInputStream.available();
                if (count <= 0) {
                    break;
                }
                md.update(buffer, 0, fileInputStream.read(buffer, 0, buffer.length));
            } while (true);
            //释放资源
            fileInputStream.close();
            
            //计算出结果
            md5 = bytesToHexString(md.digest());
        } catch (Exception ex) {
            // A missing file also ends up here; File.length() gives 0 for it, so the result is
            // "0".
            ex.printStackTrace();
            //如果读写失败则返回文件长度
            md5 = file.length() + "";
        } 
        //返回md5值
        return md5;
        
    }
    
    /**
     * 用指定的分隔符，把字节数组转成16进制字符串.
     * @param b 待转换字节数组.
     * @param split 分隔符.
     * @return 转后的16进制字符串
     */
    public String toHexString(byte[] b, String split) 
    {  
        StringBuilder sb = new StringBuilder();  
        for (int i = 0, len = b.length; i < len; i++) {  
            // Masking with 0xff gives the unsigned value so %02x prints two digits; the separator
            // follows every byte, the last included, so {0x0a, 0xff} with ":" gives "0a:ff:".
            String hex = String.format("%02x", b[i] & 0xff ) + split;  
            sb.append(hex);  
        }  
        return sb.toString();  
    }
    
    /**
     * 将字符串转化为md5值.
     * @param password 待转化字符串
     * @param split 分隔符
     * @return 转化后的md5值
     */
    public String toMd5(String password, String split) {  
        try {  
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            byte[] bytes = password.getBytes();  
            MessageDigest messageDigest= MessageDigest.getInstance("MD5");  
            messageDigest.reset();  
            messageDigest.update(bytes);               
            return toHexString(messageDigest.digest(), split);  
        } catch (NoSuchAlgorithmException e) {  
            // MD5 is an algorithm every Java platform must provide, so this unchecked wrapper is
            // not expected to be reached.
            throw new RuntimeException(e);  
        }  
    }
}
