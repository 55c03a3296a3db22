package com.misano.encrypt;

/**
 * 加密
 */
public abstract class EncryptionBase {
}
