/*
 * Empty class; an instance carries no data beyond its type.
 */
package cc.caltetia.yungou.shopping.Activity.broadcastEvent;

public class EventOrderRefresh {
}
