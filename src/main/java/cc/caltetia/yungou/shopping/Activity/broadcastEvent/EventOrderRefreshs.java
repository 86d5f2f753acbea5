/*
 * Empty class; only its own type sets an instance apart.
 */
package cc.caltetia.yungou.shopping.Activity.broadcastEvent;

public class EventOrderRefreshs {
}
