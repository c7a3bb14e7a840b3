package cn.jalmetia.eight.bean;

import java.io.Serializable;

/**
 * Base of the server's reply beans.
 */
public class CommonVo implements Serializable {
}
