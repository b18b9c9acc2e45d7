package co.ralverio.android.sdk.library.api.models.data;

import java.util.ArrayList;

/**
 * A list of untyped values; elements of any type can be mixed, and null is allowed as ArrayList
 * allows it.
 */
public class APIArray extends ArrayList<Object> {

    // Constructors

    public APIArray() {
        super();
    }

    public APIArray(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Creates an <code>APIArray</code> holding the elements of another one.
     * @param array APIArray to copy the elements from
     */
    public APIArray(APIArray array) {
        super(array);
    }
}
