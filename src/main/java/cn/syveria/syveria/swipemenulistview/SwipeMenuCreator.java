/*
 * Callback through which the caller fills in a SwipeMenu it is handed.
 */
package cn.syveria.syveria.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
