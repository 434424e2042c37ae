package app.radio;

import java.util.List;

public class ListUtils {

    /**
     * The last element; throws if the list is empty.
     */
    public static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
