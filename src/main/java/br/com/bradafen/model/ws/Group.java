/*
 * Describes one display group: its Item array, title, colours, border, shadow, column count and
 * attached actions. Group implements ChildItem, so the expandable library reads the items through
 * getChildItemList and the expanded state through isInitiallyExpanded. removeItem and the two
 * setItemsList overloads swap in a new array rather than editing the old one. clone gives a
 * shallow copy that shares the same array and action list.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.ws.contents.ActionDTO;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import expandable.ChildItem;

public class Group implements ChildItem, Serializable, Cloneable {

    private String id;
    private String title;
    private String subtitle;
    private String background;
    private String color;
    private int columns;
    private boolean border;
    private String borderColor;
    private int borderSize;
    private boolean shadow;
    private String selectedColor;
    private String template;
    public Item[] itemsList;
    private boolean startsCollapsed;
    private List<ActionDTO> actions;
    public int scrollTime;

    @Override
    public String toString()
    {
        // Concatenating itemsList prints the array's type and hash identity, not the items.
        return "ClassPojo [id = "+id+", Item = "+itemsList+", title = "+title+"]";
    }

    @Override
    public Group clone() throws CloneNotSupportedException {
        // Object.clone copies field by field, so the clone shares itemsList and actions with this
        // group; removeItem and setItemsList assign a new array, leaving the other copy's items
        // untouched.
        return (Group) super.clone();
    }

    public List<ActionDTO> getActions() {
        return actions;
    }

    public List<?> getActionsList() {
        // Wraps the whole actions list as the single element: three actions give a list of size 1
        // whose element is that list, and a null actions gives [null].
        return Collections.singletonList(actions);
    }

    public String getBackground() {
        return background;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderSize() {
        return borderSize;
    }

    @Override
    public List<?> getChildItemList() {
        // Arrays.asList gives a fixed-size view backed by itemsList, so itemsList must be non-null
        // and the view cannot grow or shrink.
        return Arrays.asList(itemsList);
    }

    public String getColor() {
        return color;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Returns true for every group; startsCollapsed is exposed only through
        // getStartsCollapsed.
        return true;
    }

    // Clamps the column count to the range 2..5
    public int getColumns() {
        // The clamped value is written back to the field, so this getter changes state: 7 becomes
        // 5, 0 becomes 2, and later reads return the stored value.
        if(columns < 2)
            columns = 2;
        if(columns > 5)
            columns = 5;
        return columns;
    }

    public String getId() {
        return id;
    }

    public Item[] getItemsList() {
        return itemsList;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public boolean getStartsCollapsed() {
        return startsCollapsed;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBorder() {
        return border;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setActions(List<ActionDTO> actions) {
        this.actions = actions;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemsList(Item[] itemsList) {
        this.itemsList = itemsList;
    }
    /**
     * Copies the list into a new array, so later changes to the list do not reach this group; an
     * empty list gives a zero-length array and a null list throws.
     */
    public void setItemsList(List<Item> itemsList) {
        Item[] items = new Item[itemsList.size()];
        for(int i = 0; i < itemsList.size(); i++){
            items[i] = itemsList.get(i);
        }
        this.itemsList = items;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setStartsCollapsed(boolean startsCollapsed) {
        this.startsCollapsed = startsCollapsed;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * position must be in 0..length-1 and the array must be non-empty. For example, with length 4
     * and position 1, the result keeps items 0, 2 and 3. An out-of-range position overruns the
     * shorter array, and an empty array fails when the new array is allocated.
     */
    public void removeItem(int position){
        Item[] itemNew = new Item[itemsList.length-1];
        int counter = 0;
        for(int i = 0; i < itemsList.length; i++){
            if(i != position) {
                itemNew[counter] = itemsList[i];
                counter++;
            }
        }
        itemsList = itemNew;
    }
}
