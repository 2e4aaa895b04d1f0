package com.jaltalix.hunchelaila.utils;

/**
 * 汉字转拼音。CityActivity 只声明了这个类型的字段，城市的首字母由服务器给出（"fl"），所以这里没有内容。
 */
public class CharacterParser {
}
