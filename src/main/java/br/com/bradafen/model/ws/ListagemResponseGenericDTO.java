/*
 * Describes a generic page response built on ResponseDTO. It adds an offline id and one optional
 * part for each page area: content, footer, header, navigation, reload, result, search and
 * sections. It also exposes the actions array held by the superclass. No part is created by
 * default, so each stays null until set, and the accessors only read or assign.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.PageSearchDTO;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.ws.contents.ActionDTO;

public class ListagemResponseGenericDTO extends ResponseDTO {

    /**
     * Fixed serialization id; changing it makes instances serialized earlier unreadable by this
     * class.
     */
    private static final long serialVersionUID = -6702484767121216102L;
    private String offlineId;
    private PageContentDTO pageContent;
    private PageFooterDTO pageFooter;
    private PageHeaderDTO pageHeader;
    private PageNavigationDTO pageNavigation;
    private PageReloadDTO pageReload;
    private PageResultDTO pageResult;
    private PageSearchDTO pageSearch;
    private Section pageSections;

    public ListagemResponseGenericDTO() {
    }

    /**
     * Static accessor for the serialization id, so it is not an instance property.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * actions is not declared in this class, so it comes from ResponseDTO; this getter and
     * setActions read and replace that inherited array, storing the caller's array without copying
     * it.
     */
    public ActionDTO[] getActions() {
        return actions;
    }

    public String getOfflineId() {
        return offlineId;
    }

    public PageContentDTO getPageContent() {
        return pageContent;
    }

    public PageFooterDTO getPageFooter() {
        return pageFooter;
    }

    public PageHeaderDTO getPageHeader() {
        return pageHeader;
    }

    public PageNavigationDTO getPageNavigation() {
        return pageNavigation;
    }

    public PageReloadDTO getPageReload() {
        return pageReload;
    }

    public PageResultDTO getPageResult() {
        return pageResult;
    }

    public PageSearchDTO getPageSearch() {
        return pageSearch;
    }

    public Section getPageSections() {
        return pageSections;
    }

    public void setActions(ActionDTO[] actions) {
        this.actions = actions;
    }

    public void setOfflineId(String offlineId) {
        this.offlineId = offlineId;
    }

    public void setPageContent(PageContentDTO pageContent) {
        this.pageContent = pageContent;
    }

    public void setPageFooter(PageFooterDTO pageFooter) {
        this.pageFooter = pageFooter;
    }

    public void setPageHeader(PageHeaderDTO pageHeader) {
        this.pageHeader = pageHeader;
    }

    public void setPageNavigation(PageNavigationDTO pageNavigation) {
        this.pageNavigation = pageNavigation;
    }

    public void setPageReload(PageReloadDTO pageReload) {
        this.pageReload = pageReload;
    }

    public void setPageResult(PageResultDTO pageResult) {
        this.pageResult = pageResult;
    }

    public void setPageSearch(PageSearchDTO pageSearch) {
        this.pageSearch = pageSearch;
    }

    public void setPageSections(Section pageSections) {
        this.pageSections = pageSections;
    }
}
