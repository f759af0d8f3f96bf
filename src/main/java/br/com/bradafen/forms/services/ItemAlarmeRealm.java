/*
 * Stores alarms in Realm for one user and one company, and converts them to and from Alarm
 * objects. dtToRealm copies an Alarm field by field into this object, and newOrUpdate writes it
 * with insertOrUpdate. realmToDTO rebuilds an Alarm from a stored row. The repeat list is kept as
 * a pipe-separated string through the two processRepeatValeu overloads. Every query filters on
 * userId and companyId; the user comes from FrameworkApp.currentUser everywhere except listAll, so
 * that user must be set before most calls.
 */
package br.com.bradafen.forms.services;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.Alarm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.RealmObjectProxy;
import io.realm.s_2;
import io.realm.br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxyInterface;

import java.util.ArrayList;
import java.util.List;

public class ItemAlarmeRealm extends RealmObject implements br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxyInterface {
    private int id;
    private String label;
    private int hour;
    private int minute;
    private boolean vibrate;
    private boolean active;
    private boolean challengeDone;
    /**
     * Pipe-joined repeat marks, for example "1|3|5|".
     */
    private String repeat;
    /**
     * The queries below match on the field names "userId" and "companyId" as literal strings, so
     * renaming either field breaks those filters.
     */
    public String userId;
    public String companyId;
    private boolean isRepeat;
    private int day;
    private int month;
    private int year;


    /**
     * Appends a pipe after each mark, so [1, 3, 5] becomes "1|3|5|". A null or empty list gives an
     * empty string.
     */
    private String processRepeatValeu(ArrayList<Integer> repeat){
        StringBuilder repeatString = new StringBuilder();
        try{
            if(repeat != null && repeat.size() >0){
                for (Integer repeatedMark :
                        repeat) {
                    repeatString.append(repeatedMark.intValue() + "|");
                }
            }

        } catch (Exception ex){
            ex.printStackTrace();
        }

        return repeatString.toString();
    }

    /**
     * Overwrites this instance's fields and returns this same object, so the caller's instance
     * becomes the row to write. userId always comes from the logged-in user and companyId from
     * comId, never from the alarm. challengeDone keeps its current value.
     */
    private ItemAlarmeRealm dtToRealm(Alarm alarm, String comId){
        realmSet$id(alarm.getId());
        realmSet$label(alarm.getLabel());
        realmSet$hour(alarm.getHour());
        realmSet$minute(alarm.getMinute());
        realmSet$vibrate(alarm.isVibrate());
        realmSet$repeat(processRepeatValeu(alarm.getRepeat()));
        realmSet$active(alarm.isActive());
        realmSet$userId(FrameworkApp.currentUser.getUserId());
        realmSet$companyId(comId);
        realmSet$isRepeat(alarm.isRepeat());
        realmSet$day(alarm.getDay());
        realmSet$month(alarm.getMonth());
        realmSet$year(alarm.getYear());

        return this;
    }

    /**
     * Splitting "1|3|5|" gives "1", "3" and "5", because split drops the trailing empty piece. A
     * non-numeric piece stops the loop and its exception is swallowed, so "1|x|3" yields [1]. Null
     * or empty input yields an empty list.
     */
    private static ArrayList<Integer> processRepeatValeu(String reapeat){

        ArrayList<Integer> repeats = new ArrayList<>();
        try{
            if(reapeat != null && !reapeat.isEmpty()){
                String[] repeat = reapeat.split("\\|");

                for(String rep : repeat){
                    repeats.add(Integer.parseInt(rep));
                }
            }

        } catch (Exception ex){
            ex.printStackTrace();
        }
        return repeats;
    }

    /**
     * Passes null and false for two constructor slots that have no stored field. The companyId
     * given to the constructor is then replaced by comId, and userId is taken from the current
     * user.
     */
    private static Alarm realmToDTO(ItemAlarmeRealm doc, String comId){
        Alarm dto = new Alarm(doc.realmGet$id(), doc.realmGet$active(), doc.realmGet$label(),
                doc.realmGet$hour(), doc.realmGet$minute(), null,
                doc.realmGet$vibrate(), processRepeatValeu(doc.realmGet$repeat()), false,
                doc.realmGet$companyId(), doc.realmGet$isRepeat(), doc.realmGet$day(), doc.realmGet$month(),
                doc.realmGet$year());
        dto.setUserId(FrameworkApp.currentUser.getUserId());
        dto.setCompanyId(comId);
        return dto;
    }


    /**
     * Returns -1 when realm is null or when the query throws one of the two caught exceptions;
     * otherwise it returns the row count for the current user and company.
     */
    public int count(Realm realm){
        long count = -1l;
        if(realm != null) {
            try {
                RealmQuery<ItemAlarmeRealm> query = realm.where(ItemAlarmeRealm.class);
                query.equalTo("userId",FrameworkApp.currentUser.getUserId());
                query.equalTo("companyId", NewMenuPrincipalActivity.currentCompany.getId());
                count =  query.count();
            }catch (RealmPrimaryKeyConstraintException | IllegalStateException ex){
                ex.printStackTrace();
            }
        }
        return (int) count;
    }

    public ItemAlarmeRealm(){
        // lets a Realm-generated proxy set up its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).a();
        }
    }

    /**
     * An id of -1 marks a new alarm. It gets a time-derived id, and an empty label becomes "Alarme
     * " plus that id. Both are written back into the passed Alarm, so the caller sees them. Only
     * the two listed exceptions are caught, and a null realm does nothing.
     */
    public void newOrUpdate(Realm realm, final Alarm item){
        if(realm != null) {
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        // Computed on every call but used only when the alarm is new.
                        int id = System.identityHashCode(System.currentTimeMillis());
                        if(item.getId() == -1){
                            item.setId(id);
                            if(item.getLabel().isEmpty()){
                                item.setLabel(item.getLabel().isEmpty()?"Alarme " + id:item.getLabel());
                            }
                        }
                        // The object filled by dtToRealm is the one handed to insertOrUpdate.
                        r.insertOrUpdate(dtToRealm(item, item.companyId));
                    }
                });
            } catch (RealmPrimaryKeyConstraintException | IllegalStateException ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * The matching rows are found before the transaction and deleted inside it. Returns true even
     * when nothing matched, and false when anything throws, including on a null realm.
     */
    public static boolean deleteById(Realm realm, int id){
        try {
            RealmQuery<ItemAlarmeRealm> query = realm.where(ItemAlarmeRealm.class);
            query.d(id);
            query.equalTo("userId", FrameworkApp.currentUser.getUserId());
            query.equalTo("companyId", NewMenuPrincipalActivity.currentCompany.getId());

            final s_2 results = query.findAll();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // removes every matched object from the Realm
                    if (!results.a.isInTransaction()) {
                        throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
                    }
                    results.d.c();
                }
            });

            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns only the first match as an Alarm, or null when nothing matches or the lookup throws.
     */
    public static Alarm getById(Realm realm, int id, String companyId){
        try {
            RealmQuery<ItemAlarmeRealm> query = realm.where(ItemAlarmeRealm.class);
            query.d(id);
            query.equalTo("userId", FrameworkApp.currentUser.getUserId());
            query.equalTo("companyId", companyId);

            s_2 results = query.findAll();
            if(results.size() > 0){
                return realmToDTO((ItemAlarmeRealm) results.get(0), companyId);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The result is empty, never null, when nothing matches or the query throws. Each Alarm's
     * userId is still set by realmToDTO from the current user, not from the userId argument.
     */
    public static List<Alarm> listAll(Realm realm, String userId, String companyId){
        ArrayList<Alarm> alarms = new ArrayList<Alarm>();
        try {
            RealmQuery<ItemAlarmeRealm> query = realm.where(ItemAlarmeRealm.class);
            query.equalTo("userId",userId);
            query.equalTo("companyId", companyId);
            s_2 list = query.findAll();

            if(list.size() > 0){
                for(int i=0; i < list.size(); i++){
                    alarms.add(realmToDTO((ItemAlarmeRealm) list.get(i), companyId));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return alarms;
    }

    //region getters and setters
    @Override
    public int realmGet$id() {
        return id;
    }

    /**
     * On a Realm-managed proxy these realmGet$/realmSet$ accessors are overridden to read and
     * write the stored row. On an unmanaged instance, such as the one dtToRealm fills, they use
     * the plain fields.
     */
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public boolean realmGet$vibrate() {
        return vibrate;
    }

    public void realmSet$vibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    @Override
    public String realmGet$repeat() {
        return repeat;
    }

    public void realmSet$repeat(String repeat) {
        this.repeat = repeat;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public String realmGet$companyId() {
        return companyId;
    }

    public void realmSet$companyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public boolean realmGet$active() {
        return active;
    }

    public void realmSet$active(boolean active) {
        this.active = active;
    }

    @Override
    public int realmGet$hour() {
        return hour;
    }

    public void realmSet$hour(int hour) {
        this.hour = hour;
    }

    @Override
    public int realmGet$minute() {
        return minute;
    }

    public void realmSet$minute(int minute) {
        this.minute = minute;
    }

    @Override
    public boolean realmGet$challengeDone() {
        return challengeDone;
    }

    /**
     * Only this pair touches challengeDone; neither conversion to nor from Alarm copies it.
     */
    public void realmSet$challengeDone(boolean done) {
        this.challengeDone = done;
    }

    @Override
    public boolean realmGet$isRepeat() {
        return isRepeat;
    }

    public void realmSet$isRepeat(boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    @Override
    public int realmGet$day() {
        return day;
    }

    public void realmSet$day(int day) {
        this.day = day;
    }

    @Override
    public int realmGet$month() {
        return month;
    }

    public void realmSet$month(int month) {
        this.month = month;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    public void realmSet$year(int year) {
        this.year = year;
    }
    //endregion
}
