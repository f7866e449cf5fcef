package com.welmerex.mobileark.bridge;

/**
 * OperationCallback的附加结果数据
 */
public class ResultData {
}
