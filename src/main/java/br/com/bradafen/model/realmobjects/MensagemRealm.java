/*
 * Stores message records in Realm, together with their sender, receiver, patient and exam fields,
 * and offers helpers that count, page, filter, insert, delete and update those records in a given
 * Realm. Every read that returns data builds MensagemDTO objects through getDTO. The update
 * methods markAsRead, markAsReceved and markAsReadExame find the stored record by the id of the
 * object in the public mensagemRealm field, so that field must be set first. Otherwise the lookup
 * throws inside the transaction, the exception is printed, and nothing changes. getLastMessage
 * passes its result through the shared static field last.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.MensagemDTO;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MensagemRealm extends RealmObject {
    private String id;
    private String messageTitle, messageContent;
    private Date dtCreated;
    private String executerName, executerCrm;
    private String senderName, senderCrm;
    private String receiverName, receiverCrm, receiverTelephoneNumber;
    private String url;
    /**
     * Link to a separate priority object, persisted by Realm as a relation to a
     * MessagePriorityRealm row.
     */
    private MessagePriorityRealm messagePriorityRealm;
    /**
     * Filled by markAsReadExame from the map's "image" entry, and then compared with "yes" inside
     * its transaction.
     */
    public String isImage;


    /**
     * Kept as text, not Date: markAsRead and markAsReceved store the caller's string unchanged,
     * without parsing.
     */
    private String dtReceived, dtRead;
    private boolean isNoShow, isPushSent, isPhoneContact;
    public boolean inserido;
    private String dtNowShow, dtPhoneContact;

    private String medicalRecordNumber,patientName, accessionNumber, examDescription, examName, examUnit ;
    private String movingType,  movingNumber, dtExam, telephoneNumber  ;
    /**
     * markAsReadExame copies these values from the calling instance onto the stored record with
     * the same id.
     */
    private Date dtMedicalReportAccessed, dtMedicalReportImageAccessed;

    /**
     * Record whose id the mark methods look up; it is set through setMensagemRealm.
     */
    public MensagemRealm mensagemRealm;


    public MensagemRealm() {

    }

    /**
     * Only the id is copied from the DTO; every other field keeps its default, null or false.
     */
    public MensagemRealm(MensagemDTO dto) {
        this.setId(dto.getId());
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    }

    public void setAccessionNumber(String accessionNumber) {
        this.accessionNumber = accessionNumber;
    }

    public void setDtExam(String dtExam) {
        this.dtExam = dtExam;
    }



    public void setDtMedicalReportAccessed(Date dtMedicalReportAccessed) {
        this.dtMedicalReportAccessed = dtMedicalReportAccessed;
    }


    public void setDtMedicalReportImageAccessed(Date dtMedicalReportImageAccessed) {
        this.dtMedicalReportImageAccessed = dtMedicalReportImageAccessed;
    }

    public void setMedicalRecordNumber(String medicalRecordNumber) {
        this.medicalRecordNumber = medicalRecordNumber;
    }

    public void setMovingNumber(String movingNumber) {
        this.movingNumber = movingNumber;
    }

    public void setMovingType(String movingType) {
        this.movingType = movingType;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getAccessionNumber() {
        return accessionNumber;
    }

    public MessagePriorityRealm getMessagePriorityRealm(){
        return messagePriorityRealm;
    }

    public String getDtExam() {
        return dtExam;
    }

    public Date getDtMedicalReportAccessed() {
        return dtMedicalReportAccessed;
    }




    public Date getDtMedicalReportImageAccessed() {
        return dtMedicalReportImageAccessed;
    }


    public String getMedicalRecordNumber() {
        return medicalRecordNumber;
    }

    public String getMovingNumber() {
        return movingNumber;
    }

    public String getMovingType() {
        return movingType;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessagePriorityRealm(MessagePriorityRealm messagePriorityRealm) {
        this.messagePriorityRealm = messagePriorityRealm;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    /*
    Abaixo métodos do collection da tabela mensagens
     */

    public void markAsRead(Realm realm, final String dtRead) {
        // Runs synchronously in one transaction. If no record matches the id, nothing is written.
        // Any exception is printed and swallowed inside execute, so the transaction still commits.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {

                    RealmQuery<MensagemRealm> query = realm.where(MensagemRealm.class);
                    query.equalTo("id", mensagemRealm.getId());
                    MensagemRealm result = query.findFirst();
                    if (result != null) {
                        result.setDtRead(dtRead);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Static, so it is shared by all callers. If the table is empty, it keeps the value from the
     * previous call, starting at "".
     */
    public static String last="";
    /**
     * Sorts all records by dtCreated, newest first, and formats the first one with
     * coverterDataHoraUTC. For example, on an empty table the first call returns "".
     */
    public static String getLastMessage(Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    RealmResults<MensagemRealm> lista = realm.where(MensagemRealm.class).findAll();
                    // sort returns a new RealmResults rather than sorting in place, so the
                    // reassignment is required.
                    lista = lista.sort("dtCreated", Sort.DESCENDING);
                    if (lista.size() > 0) {
                        Date data = lista.get(0).getDtCreated();
                        last = coverterDataHoraUTC(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return last;
    }

    /**
     * page counts from 1. For itemsPerPage 10 and total 25, page 2 reads subList(10, 20) and page
     * 3 reads subList(20, 25). If total is larger than the stored count, or page is past the end
     * so that from exceeds to, subList throws. The exception is caught and an empty list is
     * returned.
     */
    public static List<MensagemDTO> getLista(Realm realm, int page, int total, int itemsPerPage) {
        List<MensagemDTO> mensagens = new ArrayList<>();
        List<MensagemRealm> lista = new ArrayList<>();
        try {
            lista = realm.where(MensagemRealm.class).findAll().sort("dtCreated", Sort.DESCENDING)
                    .subList(Math.max((page - 1) * itemsPerPage, 0), Math.min(page * itemsPerPage, total));
        } catch (IndexOutOfBoundsException | IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Each element is converted with getDTO, so the returned list keeps the newest-first
        // order.
        for (MensagemRealm mensagemRealm : lista) {
            MensagemDTO msg = mensagemRealm.getDTO(mensagemRealm);
            mensagens.add(msg);
        }
        return mensagens;
    }

    /**
     * Returns every record whose title or content contains filtro, ignoring case, newest first,
     * with no slicing into pages.
     */
    public static List<MensagemDTO> getListaFiltro(Realm realm, int page, String filtro) {
        List<MensagemDTO> mensagens = new ArrayList<>();
        List<MensagemRealm> lista = new ArrayList<>();
        try {
            RealmQuery<MensagemRealm> query = realm.where(MensagemRealm.class);
            query.contains("messageTitle", filtro, Case.INSENSITIVE);
            // Realm joins conditions with AND by default, so or() is needed to match records where
            // either field contains the text.
            query.or();
            query.contains("messageContent", filtro, Case.INSENSITIVE);
            lista = query.findAll().sort("dtCreated", Sort.DESCENDING);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        for (MensagemRealm mensagemRealm : lista) {
            MensagemDTO msg = mensagemRealm.getDTO(mensagemRealm);
            mensagens.add(msg);
        }
        return mensagens;
    }

    /**
     * A null realm does nothing. The results are queried before the transaction and deleted inside
     * it. An IllegalStateException from executeTransaction is printed and swallowed.
     */
    public static void removeAllFromRealm(Realm realm) {
        if (realm != null) {
            final RealmResults<MensagemRealm> results = realm.where(MensagemRealm.class).findAll();
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        results.deleteAllFromRealm();
                    }
                });
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes only the first record with the id. Records are not keyed by id, so any further
     * records with the same id stay. A missing id commits an empty transaction.
     */
    public static void removeByIdFromRealm(Realm realm, String id) {
        if (realm != null) {
            RealmQuery<MensagemRealm> query = realm.where(MensagemRealm.class);
            query.equalTo("id", id);
            final MensagemRealm results = query.findFirst();
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        if (results != null) results.deleteFromRealm();

                    }
                });
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts every stored record with no filter. getLista takes a total, which bounds the end of
     * the slice it reads.
     */
    public static int totalMensagem(Realm realm) {
        RealmResults<MensagemRealm> lista = realm.where(MensagemRealm.class).findAll();
        return lista.size();
    }


    public boolean saveObject(Realm realm, final ArrayList<MensagemRealm> mensagens) {
        boolean retorno = false;

        // executeTransaction blocks the calling thread until the insert commits, or rolls back if
        // it throws.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Inserts every element of mensagens in one transaction. The class has no primary
                // key, so nothing is overwritten: checkIfExists tells which ids are new.
                realm.insert(mensagens);
            }
        });
        return retorno;
    }

    /**
     * Returns true when no stored record has the id. For example, an id stored once gives count 1,
     * so the result is false.
     */
    public boolean checkIfExists(Realm realm, String id) {
        RealmQuery<MensagemRealm> query = realm.where(MensagemRealm.class);
        query.equalTo("id", id);
        long count = query.count();
        return count == 0;
    }

    /**
     * Formats with the device's default locale and time zone, then appends ".000Z" as fixed text,
     * so milliseconds always read 000. For example, a local time of 09:05:07 ends in
     * "T09:05:07.000Z". A null date makes format throw, the exception is caught, and the method
     * returns null.
     */
    public static String coverterDataHoraUTC(Date data) {
        String dataEvento = null;
        String dtFinal = null;
        try {
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            TimeZone tz = TimeZone.getDefault();
            formatDate.setTimeZone(tz);
            dataEvento = formatDate.format(data);
            dtFinal = dataEvento + ".000Z";

            // 2018-09-03T12:00:42.000Z

        } catch (Exception e) {
            e.getMessage();
        }
        return dtFinal;
    }

    /**
     * Reads from the argument, not from this. Only the id and the creation date are filled; the
     * date uses the default time zone and becomes "" when null.
     */
    public MensagemDTO getDTO(MensagemRealm mensagemRealm) {
        MensagemDTO dto = new MensagemDTO();

        dto.setId(mensagemRealm.getId());
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String dtCreate = mensagemRealm.getDtCreated() != null ? formatter.format(mensagemRealm.getDtCreated()) : "";
        dto.setDtCreated(dtCreate);
        return dto;
    }

    /**
     * Same steps as markAsRead, but writes dtReceived.
     */
    public void markAsReceved(Realm realm, final String dtReceived) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    RealmQuery<MensagemRealm> query = realm.where(MensagemRealm.class);
                    query.equalTo("id", mensagemRealm.getId());
                    MensagemRealm result = query.findFirst();
                    if (result != null) {
                        result.setDtReceived(dtReceived);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The map must hold an "image" key. Otherwise toString throws NullPointerException before the
     * transaction starts, outside any catch, and the exception reaches the caller.
     */
    public void markAsReadExame(Realm realm, HashMap mapa) {
        isImage = mapa.get("image").toString();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    RealmQuery<MensagemRealm> query = realm.where(MensagemRealm.class);
                    query.equalTo("id", mensagemRealm.getId());
                    MensagemRealm result = query.findFirst();
                    if (result != null) {
                        // The comparison is exact and case-sensitive. Only "yes" updates the
                        // image-access date; any other value updates the report-access date.
                        if (isImage.equals("yes")){
                            result.setDtMedicalReportImageAccessed(dtMedicalReportImageAccessed);
                        } else  {
                            result.setDtMedicalReportAccessed(dtMedicalReportAccessed);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExecuterName() {
        return executerName;
    }

    public void setExecuterName(String executerName) {
        this.executerName = executerName;
    }

    public String getExecuterCrm() {
        return executerCrm;
    }

    public void setExecuterCrm(String executerCrm) {
        this.executerCrm = executerCrm;
    }

    public Date getDtCreated() {
        return dtCreated;
    }

    public void setDtCreated(Date dtCreated) {
        this.dtCreated = dtCreated;
    }

    public String getSenderCrm() {
        return senderCrm;
    }

    public void setSenderCrm(String senderCrm) {
        this.senderCrm = senderCrm;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverCrm() {
        return receiverCrm;
    }

    public void setReceiverCrm(String receiverCrm) {
        this.receiverCrm = receiverCrm;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDtReceived() {
        return dtReceived;
    }

    public void setDtReceived(String dtReceived) {
        this.dtReceived = dtReceived;
    }

    public String getDtRead() {
        return dtRead;
    }

    public void setDtRead(String dtRead) {
        this.dtRead = dtRead;
    }

    public boolean isNoShow() {
        return isNoShow;
    }

    public void setNoShow(boolean noShow) {
        isNoShow = noShow;
    }

    public boolean isPushSent() {
        return isPushSent;
    }

    public void setPushSent(boolean pushSent) {
        isPushSent = pushSent;
    }

    public boolean isPhoneContact() {
        return isPhoneContact;
    }

    public void setPhoneContact(boolean phoneContact) {
        isPhoneContact = phoneContact;
    }

    public String getDtNowShow() {
        return dtNowShow;
    }

    public void setDtNowShow(String dtNowShow) {
        this.dtNowShow = dtNowShow;
    }

    public String getDtPhoneContact() {
        return dtPhoneContact;
    }

    public void setDtPhoneContact(String dtPhoneContact) {
        this.dtPhoneContact = dtPhoneContact;
    }

    public String getExamDescription() {
        return examDescription;
    }

    public void setExamDescription(String examDescription) {
        this.examDescription = examDescription;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamUnit() {
        return examUnit;
    }

    public void setExamUnit(String examUnit) {
        this.examUnit = examUnit;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public MensagemRealm getMensagemRealm() {
        return mensagemRealm;
    }

    public void setMensagemRealm(MensagemRealm mensagemRealm) {
        this.mensagemRealm = mensagemRealm;
    }

    public String getReceiverTelephoneNumber() {
        return receiverTelephoneNumber;
    }

    public void setReceiverTelephoneNumber(String receiverTelephoneNumber) {
        this.receiverTelephoneNumber = receiverTelephoneNumber;
    }
}
