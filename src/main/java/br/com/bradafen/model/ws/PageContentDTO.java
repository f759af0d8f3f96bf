/*
 * Describes the content area of a page: title, subtitle, colors and template, paging counters, and
 * several optional lists (nested contents, files, groups, history, options and sections).
 * contentList holds further PageContentDTO instances, so content can nest to any depth. Every
 * accessor reads or assigns one field directly, except the List overload of setGroupList, which
 * converts a list into the stored array.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.forms.Option;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.ws.contents.FileList;
import br.com.bradafen.model.ws.contents.HistoryItem;

import java.io.Serializable;
import java.util.List;

public class PageContentDTO implements Serializable {

    private PageContentDTO[] contentList;
    private String background;
    private String color;
    /**
     * currentPage, totalItems and totalPages are independent values; nothing here computes one
     * from the others or checks that currentPage stays within totalPages.
     */
    private long currentPage;
    private FileList[] fileList;
    private Group[] groupList;
    private boolean hasGroupBy;
    private HistoryItem[] historyList;
    /**
     * The field name is capitalized, so setId assigns it without this.
     */
    private String Id;
    private Option[] simpleList;
    private String subtitle;
    private String title;
    private Section[] sectionList;
    private long totalItems;
    private long totalPages;
    private int totalSelectAllowed;
    private String template;
    private boolean favority;

    /* DADOS DEFAULT */
    public String getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public PageContentDTO[] getContentList() {
        return contentList;
    }

    public long getCurrentPage() {
        return currentPage;
    }

    public FileList[] getFileList() {
        return fileList;
    }

    public Group[] getGroupList() {
        return groupList;
    }

    public HistoryItem[] getHistoryList() {
        return historyList;
    }

    public String getId() {
        return Id;
    }

    public Section[] getSectionList() {
        return sectionList;
    }

    public Option[] getSimpleList() {
        return simpleList;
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

    public long getTotalItems() {
        return totalItems;
    }

    public long getTotalPages() {
        return totalPages;
    }

    public int getTotalSelectAllowed() {
        return totalSelectAllowed;
    }

    public boolean isFavority() {
        return favority;
    }

    public boolean isHasGroupBy() {
        return hasGroupBy;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContentList(PageContentDTO[] contentList) {
        this.contentList = contentList;
    }

    public void setCurrentPage(long currentPage) {
        this.currentPage = currentPage;
    }

    public void setFavority(boolean favority) {
        this.favority = favority;
    }

    public void setFileList(FileList[] fileList) {
        this.fileList = fileList;
    }

    /**
     * Copies the list element by element into a new array of the same size, keeping the order. For
     * a list of three groups, the array has length 3 and holds the same Group objects at indexes 0
     * to 2. The array is new but the groups are shared, so later additions to or removals from the
     * list do not reach groupList, while edits to a group do. A null list throws
     * NullPointerException at size(), and an empty list yields an empty array.
     */
    public void setGroupList(List<Group> genericList) { //TODO MELHORAR CONVERT LIST
        Group[] groups = new Group[genericList.size()];
        for(int i = 0; i < genericList.size(); i++){
            groups[i]=genericList.get(i);
        }
        this.groupList = groups;
    }

    /**
     * This array overload stores the caller's array itself, unlike the List overload, which builds
     * a new one.
     */
    public void setGroupList(Group[] groupList) {
        this.groupList = groupList;
    }

    public void setHasGroupBy(boolean hasGroupBy) {
        this.hasGroupBy = hasGroupBy;
    }

    public void setHistoryList(HistoryItem[] historyList) {
        this.historyList = historyList;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setSectionList(Section[] sectionList) {
        this.sectionList = sectionList;
    }

    public void setSimpleList(Option[] simpleList) {
        this.simpleList = simpleList;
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

    public void setTotalItems(long totalItems) {
        this.totalItems = totalItems;
    }

    public void setTotalPages(long totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalSelectAllowed(int totalSelectAllowed) {
        this.totalSelectAllowed = totalSelectAllowed;
    }
}
