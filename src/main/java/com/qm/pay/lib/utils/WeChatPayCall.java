/*
 * Abstract callback type WeChatPay accepts, inheriting T's empty callback bodies.
 */
package com.qm.pay.lib.utils;

public abstract class WeChatPayCall extends T {
}
