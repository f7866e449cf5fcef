package com.welmerex.contact.connect.parser;

import com.welmerex.contact.connect.ApiException;

import java.util.List;

/**
 * 数据读取访问接口
 * 
 */
public interface DataReader {
	/**
	 * 抽取指定键key的的对象，该对象是包含在key指定的哈希中
	 * @param key 指定键
	 * @param clazz 目标类型
	 * @return 该对象实例
	 * @throws ApiException
	 */
	public abstract Object getObject(Object key, Class clazz) throws ApiException;
	
	/**
	 * 抽取指定键key的列表（数组）对象，该列表（数组）中的对象是包含在key指定的哈希中
	 * 
	 * @param key 外层Key
	 * @param key2 内层key
	 * @param clazz 目标对象类型
	 * @return 列表（数组）对象
	 * @throws ApiException
	 */
	public abstract List getList(Object key, Object key2, Class clazz) throws ApiException;
	
	/**
	 * Map中是否存在该键
	 * 
	 * @param key 键
	 * @return 如果含有该键则返回true；否则返回false
	 */
	public abstract boolean containsKey(Object key);

	/**
	 * Map中某键的值
	 * 
	 * @param key 键
	 * @return 键key的值
	 */
	public abstract Object getValue(Object key);

}
