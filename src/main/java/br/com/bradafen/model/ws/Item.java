/*
 * Models one stored Item as a Realm object: display fields, permission and publish levels, state
 * flags, an Info, and lists of actions, details and nested child Items, so items can form a tree.
 * Every public getter and setter routes through a realmGet$ or realmSet$ method, so a managed
 * proxy can take over storage while an unmanaged instance reads and writes its own fields. The
 * constructor attaches the proxy context and then defaults embarcarLastAction to true. deleteAll
 * removes every stored Item tied to one user in a single transaction.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.realmobjects.ActionRealm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.internal.RealmObjectProxy;
import io.realm.br_com_bradafen_model_ws_ItemRealmProxyInterface;

public class Item extends RealmObject implements br_com_bradafen_model_ws_ItemRealmProxyInterface {
    private String id;
    private String title;
    /**
     * Boxed, so it is null when no default action is set; unboxing that null from getActionDefault
     * into an int throws.
     */
    private Integer actionDefault;
    private String value;
    private String type;
    private String color;
    private String background;
    /**
     * Both levels are primitives and read 0 until set.
     */
    private int publishLevel;
    private int permissionLevel;
    private String companyId;
    /**
     * isFavorite and isLocked each have two getter names and two setter names over one field.
     */
    private boolean isFavorite;
    private boolean isLocked;
    private boolean isInBackground;
    /**
     * deleteAll compares this field with a lowercased id, so it finds only items whose userId is
     * stored in lowercase.
     */
    private String userId;
    private boolean embarcarLastAction;
    private boolean isSelected;
    private boolean hasOfflineAnswer;
    private String style;
    private String tipoObjeto;
    private Info info;
    private RealmList<ActionRealm> actions;
    private RealmList<Detail> details;
    /**
     * Child items of the same type, which lets an Item hold a nested tree of Items.
     */
    private RealmList<Item> items;



    public Item() {
        // Managed proxies need their Realm context attached on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Makes embarcarLastAction default to true for new Items, while every other boolean field
        // starts false.
        realmSet$embarcarLastAction(true);
    }

    /**
     * Uses only the passed Realm and userId, not this instance's fields. Returns true even when
     * nothing matched, and returns false after printing the stack trace of any exception,
     * including the NullPointerException from a null userId.
     */
    public boolean deleteAll(Realm realm, String userId) {
        try {
            RealmQuery<Item> query = realm.where(Item.class);
            // Lowercases the argument but not the stored values, so a stored "ABC" never matches,
            // even when "ABC" is passed.
            query.equalTo("userId", userId.toLowerCase());
            RealmResults<Item> results = query.findAll();
            // The query and findAll run before the transaction opens; deleteAllFromRealm needs the
            // open write transaction, and commitTransaction makes the removal permanent.
            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public Integer getActionDefault() {
        return this.realmGet$actionDefault();
    }

    public RealmList<ActionRealm> getActions() {
        return this.realmGet$actions();
    }

    public String getBackground() {
        return this.realmGet$background();
    }

    public String getColor() {
        return this.realmGet$color();
    }

    public String getCompanyId() {
        return this.realmGet$companyId();
    }

    public RealmList<Detail> getDetails() {
        return this.realmGet$details();
    }

    public String getId() {
        return this.realmGet$id();
    }

    /**
     * Returns the linked Info, or null when none is set.
     */
    public Info getInfo() {
        return this.realmGet$info();
    }

    /**
     * Returns the same value as isFavorite(); both read the isFavorite field.
     */
    public boolean getIsFavorite() {
        return this.realmGet$isFavorite();
    }

    /**
     * Returns the same value as isLocked().
     */
    public boolean getIsLocked() {
        return this.realmGet$isLocked();
    }

    public RealmList<Item> getItems() {
        return this.realmGet$items();
    }

    public int getPermissionLevel() {
        return this.realmGet$permissionLevel();
    }

    public int getPublishLevel() {
        return this.realmGet$publishLevel();
    }

    public String getStyle() {
        return this.realmGet$style();
    }

    public String getTipoObjeto() {
        return this.realmGet$tipoObjeto();
    }

    public String getTitle() {
        return this.realmGet$title();
    }

    public String getType() {
        return this.realmGet$type();
    }

    public String getUserId() {
        return this.realmGet$userId();
    }

    public String getValue() {
        return this.realmGet$value();
    }

    public boolean isEmbarcarLastAction() {
        return this.realmGet$embarcarLastAction();
    }

    public boolean isFavorite() {
        return this.realmGet$isFavorite();
    }

    public boolean isHasOfflineAnswer() {
        return this.realmGet$hasOfflineAnswer();
    }

    public boolean isInBackground() {
        return this.realmGet$isInBackground();
    }

    public boolean isLocked() {
        return this.realmGet$isLocked();
    }

    public boolean isSelected() {
        return this.realmGet$isSelected();
    }

    @Override
    public Integer realmGet$actionDefault() {
        return this.actionDefault;
    }

    /**
     * Returns a raw RealmList; the typed getActions, getDetails and getItems depend on an
     * unchecked conversion to their element types.
     */
    @Override
    public RealmList realmGet$actions() {
        return this.actions;
    }

    @Override
    public String realmGet$background() {
        return this.background;
    }

    @Override
    public String realmGet$color() {
        return this.color;
    }

    @Override
    public String realmGet$companyId() {
        return this.companyId;
    }

    @Override
    public RealmList realmGet$details() {
        return this.details;
    }

    @Override
    public boolean realmGet$embarcarLastAction() {
        return this.embarcarLastAction;
    }

    @Override
    public boolean realmGet$hasOfflineAnswer() {
        return this.hasOfflineAnswer;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public Info realmGet$info() {
        return this.info;
    }

    @Override
    public boolean realmGet$isFavorite() {
        return this.isFavorite;
    }

    @Override
    public boolean realmGet$isInBackground() {
        return this.isInBackground;
    }

    @Override
    public boolean realmGet$isLocked() {
        return this.isLocked;
    }

    @Override
    public boolean realmGet$isSelected() {
        return this.isSelected;
    }

    @Override
    public RealmList realmGet$items() {
        return this.items;
    }

    @Override
    public int realmGet$permissionLevel() {
        return this.permissionLevel;
    }

    @Override
    public int realmGet$publishLevel() {
        return this.publishLevel;
    }

    @Override
    public String realmGet$style() {
        return this.style;
    }

    @Override
    public String realmGet$tipoObjeto() {
        return this.tipoObjeto;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public String realmGet$userId() {
        return this.userId;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    public void realmSet$actionDefault(Integer num) {
        this.actionDefault = num;
    }

    /**
     * Takes a raw list, so only the typed setters restrict the element type; this method itself
     * does not check it.
     */
    public void realmSet$actions(RealmList realmList) {
        this.actions = realmList;
    }

    public void realmSet$background(String str) {
        this.background = str;
    }

    public void realmSet$color(String str) {
        this.color = str;
    }

    public void realmSet$companyId(String str) {
        this.companyId = str;
    }

    public void realmSet$details(RealmList realmList) {
        this.details = realmList;
    }

    /**
     * Also called by the constructor to set the true default.
     */
    public void realmSet$embarcarLastAction(boolean embarcarLastAction) {
        this.embarcarLastAction = embarcarLastAction;
    }

    public void realmSet$hasOfflineAnswer(boolean hasOfflineAnswer) {
        this.hasOfflineAnswer = hasOfflineAnswer;
    }

    public void realmSet$id(String str) {
        this.id = str;
    }

    public void realmSet$info(Info info) {
        this.info = info;
    }

    public void realmSet$isFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void realmSet$isInBackground(boolean isInBackground) {
        this.isInBackground = isInBackground;
    }

    public void realmSet$isLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public void realmSet$isSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void realmSet$items(RealmList realmList) {
        this.items = realmList;
    }

    public void realmSet$permissionLevel(int i) {
        this.permissionLevel = i;
    }

    public void realmSet$publishLevel(int i) {
        this.publishLevel = i;
    }

    public void realmSet$style(String str) {
        this.style = str;
    }

    public void realmSet$tipoObjeto(String str) {
        this.tipoObjeto = str;
    }

    public void realmSet$title(String str) {
        this.title = str;
    }

    public void realmSet$type(String str) {
        this.type = str;
    }

    public void realmSet$userId(String str) {
        this.userId = str;
    }

    public void realmSet$value(String str) {
        this.value = str;
    }

    public void setActionDefault(Integer num) {
        realmSet$actionDefault(num);
    }

    public void setActions(RealmList<ActionRealm> realmList) {
        realmSet$actions(realmList);
    }

    public void setBackground(String str) {
        realmSet$background(str);
    }

    public void setColor(String str) {
        realmSet$color(str);
    }

    public void setCompanyId(String str) {
        realmSet$companyId(str);
    }

    public void setDetails(RealmList<Detail> realmList) {
        realmSet$details(realmList);
    }

    public void setEmbarcarLastAction(boolean embarcarLastAction) {
        realmSet$embarcarLastAction(embarcarLastAction);
    }

    /**
     * setFavorite and setIsFavorite both write the same isFavorite field.
     */
    public void setFavorite(boolean isFavorite) {
        realmSet$isFavorite(isFavorite);
    }

    public void setHasOfflineAnswer(boolean hasOfflineAnswer) {
        realmSet$hasOfflineAnswer(hasOfflineAnswer);
    }

    public void setId(String str) {
        realmSet$id(str);
    }

    /**
     * Writes the isInBackground field, which is read back through isInBackground().
     */
    public void setInBackground(boolean inBackground) {
        realmSet$isInBackground(inBackground);
    }

    public void setIsFavorite(boolean isFavorite) {
        realmSet$isFavorite(isFavorite);
    }

    public void setIsLocked(boolean isLocked) {
        realmSet$isLocked(isLocked);
    }

    public void setInfo(Info info) {
        realmSet$info(info);
    }

    public void setItems(RealmList<Item> realmList) {
        realmSet$items(realmList);
    }

    /**
     * setLocked and setIsLocked both write isLocked.
     */
    public void setLocked(boolean locked) {
        realmSet$isLocked(locked);
    }

    public void setPermissionLevel(int i) {
        realmSet$permissionLevel(i);
    }

    public void setPublishLevel(int i) {
        realmSet$publishLevel(i);
    }

    /**
     * Writes the isSelected field, which is read back through isSelected().
     */
    public void setSelected(boolean selected) {
        realmSet$isSelected(selected);
    }

    public void setStyle(String str) {
        realmSet$style(str);
    }

    public void setTipoObjeto(String str) {
        realmSet$tipoObjeto(str);
    }

    public void setTitle(String str) {
        realmSet$title(str);
    }

    public void setType(String str) {
        realmSet$type(str);
    }

    /**
     * Store the id in lowercase if deleteAll should find this item, because deleteAll lowercases
     * only its argument.
     */
    public void setUserId(String str) {
        realmSet$userId(str);
    }

    public void setValue(String str) {
        realmSet$value(str);
    }
}
