/*
 * An empty class in the bean package with no members.
 */
package cn.jalmetia.eight.bean;

public class Menu {
}
