package expandable;

import java.util.List;

/**
 * A parent row of an expandable list: the rows shown under it and whether it starts open.
 */
public interface ChildItem {
    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
