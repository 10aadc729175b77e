/*
 * Holds a type, a count and a resource id; -1 in count or resourceId means the value is unset.
 */
package app.callshow.helper;

public class ItemModel {
    private int type;
    private int resourceId = -1;
    private int count;

    private ItemModel(int count, String str) {
        // The string argument is ignored. The public constructor passes -1, so hasCount stays
        // false until setCount stores another value.
        this.count = count;
    }

    public ItemModel() {
        this(-1, null);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean hasResourceId() {
        return resourceId != -1;
    }

    public boolean hasCount() {
        return count != -1;
    }
}
