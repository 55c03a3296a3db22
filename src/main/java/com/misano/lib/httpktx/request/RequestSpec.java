package com.misano.lib.httpktx.request;

/**
 * 请求信息规范
 */
abstract class RequestSpec {
}
