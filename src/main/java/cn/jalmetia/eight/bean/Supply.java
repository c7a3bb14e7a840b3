/*
 * Has no fields or methods, so instances hold no state.
 */
package cn.jalmetia.eight.bean;

public class Supply {
}
