package com.jaltalix.hunchelaila.bean;

/**
 * 城市（套餐选城市的热门城市），与 CityModel 相同
 */
public class CityModels extends CityModel {
}
