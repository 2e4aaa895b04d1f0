package com.jaltalix.hunchelaila.view;

/**
 * 自定义对话框视图（HttpClientHandle 里只声明了字段，没有使用）
 */
public class CustomDialogView {
}
