package com.cy.yaoyue.yuan.network.annotation;

/**
 * 加密类型接口
 */
public interface EncryptionType {
    /** RSA加密, 然后Base64编码 */
    int RSA_BASE_64 = 0xE0;
    /** RSA加密, 然后BCD编码 */
    int RSA_BCD = 0xE1;
    /** MD5加密 */
    int MD5 = 0xE3;
    /** 双层MD5加密 */
    int MD5_2 = 0xE2;
    /** Base64加密 */
    int BASE_64 = 0xE4;
    /** 默认加密 */
    int DEFAULT = 0xEE;
}
