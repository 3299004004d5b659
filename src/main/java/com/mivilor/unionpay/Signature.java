package com.mivilor.unionpay;

/**
 * Implementations sign a string with a merchant private key and check a signature against a public
 * key.
 */
public interface Signature {

	/**
	 * 签名
	 * 
	 * @param s
	 *            参数
	 * @param privateKey
	 *            商户私钥
	 * @return 签名
	 * @throws Exception
	 */
	public String sign(String s, String privateKey) throws Exception;

	/**
	 * 验签
	 * 
	 * @param s
	 *            参数
	 * @param signString
	 *            签名
	 * @param publicKey
	 *            公钥
	 * @return 验签结果
	 * @throws Exception
	 */
	public boolean verify(String s, String signString, String publicKey)
			throws Exception;

}
