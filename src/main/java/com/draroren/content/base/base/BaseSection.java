/*
 * Holds an immutable section record set once by its constructor: id, name, icon, an action with
 * its parameter, a sort order and a badge count.
 */
package com.draroren.content.base.base;

public abstract class BaseSection {

    private final int id;
    private final String name;
    private final String icon;
    private final String action;
    private final String actionParam;
    private final int order;
    private final int badgeCounter;

    /**
     * Four String arguments come in a row, so callers must keep the order name, icon, action,
     * actionParam; the compiler cannot catch a swap.
     */
    public BaseSection(int id, String name, String icon, String action, String actionParam, int order, int badgeCounter) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.action = action;
        this.actionParam = actionParam;
        this.order = order;
        this.badgeCounter = badgeCounter;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    public String getActionParam() {
        return actionParam;
    }

    public int getOrder() {
        return order;
    }

    public int getBadgeCounter() {
        return badgeCounter;
    }
}
