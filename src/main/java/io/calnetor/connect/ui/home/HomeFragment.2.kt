package io.calnetor.connect.ui.home

private const val NATIVE_REQUEST_INDICATOR = "__NATIVE__/"
private const val NATIVE_REQUEST_INDEX = 1
private const val NATIVE_REQUEST_RESPONSE = "^handleNativeEvent"
