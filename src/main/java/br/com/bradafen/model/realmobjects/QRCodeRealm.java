/*
 * Stores QR code records with id, info and createAt in Realm and maps them to QRCodeDTO. The two
 * queries build fresh DTO lists through getQrCode; inserir adds a batch in one transaction and
 * delete removes a row by id.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.QRCodeDTO;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.br_com_bradafen_model_realmobjects_QRCodeRealmRealmProxyInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QRCodeRealm extends RealmObject implements br_com_bradafen_model_realmobjects_QRCodeRealmRealmProxyInterface {

    /**
     * Primary key; inserir fills it with a random UUID when the first item's id is null or empty.
     */
    @PrimaryKey
    public String id;

    public String info;

    public String createAt;

    /**
     * Sorts by createAt in descending order; createAt is a String, so the order is lexicographic,
     * e.g. "9" comes before "10".
     */
    public List<QRCodeDTO> getLista(Realm realm) {

        List<QRCodeDTO> listaItens = new ArrayList<QRCodeDTO>();

        List<QRCodeRealm> results = new ArrayList<>();

        try {
            results = realm
                    .where(QRCodeRealm.class)
                    .findAll()
                    .sort("createAt", Sort.DESCENDING);

        } catch (IndexOutOfBoundsException outOfBoundsException) {
            // If the query throws IndexOutOfBoundsException, results stays the empty list and an
            // empty list is returned.
            outOfBoundsException.printStackTrace();
        }

        for (QRCodeRealm itemRealm : results) {
            listaItens.add(this.getQrCode(itemRealm));
        }

        return listaItens;
    }

    /**
     * Matches id case-insensitively, unlike delete, and sorts ascending by createAt. The list
     * holds at most one item because id is the primary key.
     */
    public List<QRCodeDTO> getQrCodeById(Realm realm, String id) {

        List<QRCodeDTO> listaItens = new ArrayList<QRCodeDTO>();

        List<QRCodeRealm> results = new ArrayList<>();

        try {
            results = realm
                    .where(QRCodeRealm.class)
                    .equalTo("id", id,  Case.INSENSITIVE)
                    .findAll()
                    .sort("createAt", Sort.ASCENDING);

        } catch (IndexOutOfBoundsException outOfBoundsException) {
            outOfBoundsException.printStackTrace();
        }

        for (QRCodeRealm itemRealm : results) {
            listaItens.add(this.getQrCode(itemRealm));
        }

        return listaItens;
    }


    /**
     * Copies the three fields of the given row into a fresh DTO; the fields of this instance are
     * not used.
     */
    public QRCodeDTO getQrCode(QRCodeRealm rest) {

        QRCodeDTO qrCode = new QRCodeDTO();

        qrCode.setId(rest.realmGet$id());
        qrCode.setInfo(rest.realmGet$info());
        qrCode.setCreateAt(rest.realmGet$createAt());


        return qrCode;
    }

    public QRCodeRealm() {
    }

    /**
     * Only the first element gets a generated UUID when its id is null or empty; the rest keep
     * their ids as given. realm.insert throws if an id already exists, and an empty list fails at
     * get(0).
     */
    public boolean inserir(Realm realm, final ArrayList<QRCodeRealm> lista) {

        boolean retorno = false;

        if (lista.get(0).realmGet$id() == null || lista.get(0).realmGet$id().equals("")) {
            lista.get(0).realmSet$id(UUID.randomUUID().toString());
        }

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insert(lista);
            }
        });

        return retorno;
    }

    /**
     * Finds the row by a case-sensitive id match and deletes it in a transaction; a missing row or
     * a null realm leaves storage unchanged.
     */
    public void delete(Realm realm, final String id) {

        if (realm != null) {
            final QRCodeRealm qrCodeRealm = realm.where(QRCodeRealm.class)
                    .equalTo("id", id)
                    .findFirst();
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        if (qrCodeRealm != null) {
                            qrCodeRealm.deleteFromRealm();
                        }
                    }
                });

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public String realmGet$createAt() {
        return this.createAt;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$info() {
        return this.info;
    }

    public void realmSet$createAt(String createAt) {
        this.createAt = createAt;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$info(String info) {
        this.info = info;
    }
}
