// Stand-in for the iielse ImageViewer library (not served by the registry here): a fixed list of
// items and the one the viewer opens on.
package c2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class k_2 {
    private final i_2 initial;
    private final List<i_2> items;

    public k_2(i_2 initial, List<? extends i_2> items) {
        this.initial = initial;
        this.items = Collections.unmodifiableList(new ArrayList<i_2>(items));
    }

    public List<i_2> items() {
        return items;
    }

    /** Index of the initial item, found by identity and then by id; 0 when it is not in the list. */
    public int initialIndex() {
        int index = items.indexOf(initial);
        if (index < 0 && initial != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).id() == initial.id()) {
                    return i;
                }
            }
        }
        return Math.max(index, 0);
    }
}
