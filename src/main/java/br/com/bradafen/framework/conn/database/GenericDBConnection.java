/*
 * Stores favorites (GenericListItem) and recently viewed items (GenericListItemRecente) through
 * ORMLite. Reads are filtered by the current user's id, and recents also by area. The database
 * handle sits in a static field shared by every instance, and the constructor opens it.
 * insertRecente refreshes an existing recent, creates a new one while the area holds fewer than
 * ten, or deletes the area's oldest row before creating.
 */
package br.com.bradafen.framework.conn.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.model.GenericListItem;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GenericDBConnection extends ORMLiteDBConnection{

    /**
     * Table order matters: onUpgrade drops these in reverse, recents first.
     */
    private static Class<?>[] _classes = { GenericListItem.class, GenericListItemRecente.class };

    /**
     * Static, so all instances share one handle; open() reuses it while it is open.
     */
    private static SQLiteDatabase _db;

    public static final String DATABASE_NAME = "db.db";

    public static final int DATABASE_VERSION = 1;

    /**
     * Per-area limit checked by insertRecente.
     */
    private static final long NUM_TOTAL_RECENTES = 10L;

    public GenericDBConnection (Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        open();
    }

    @Override
    public SQLiteDatabase getDataBase() {
        return _db;
    }

    @Override
    public Class<?>[] getDataClasses() {
        return _classes;
    }

    public List<GenericListItem> getFavoritos() throws Exception {
        Dao<GenericListItem, ?> itensDao = getDao(GenericListItem.class);
        QueryBuilder<GenericListItem, ?> queryBuilder = itensDao.queryBuilder();
        queryBuilder.where().eq("IdPacienteLogado", FrameworkApp.getCurrentUserId());
        return queryBuilder.query();
    }

    public List<GenericListItem> getRecentes(String area) throws Exception {
        Dao<GenericListItemRecente, ?> itensDao = getDao(GenericListItemRecente.class);
        QueryBuilder<GenericListItemRecente, ?> queryBuilder = itensDao.queryBuilder();

        queryBuilder.where().eq("IdPacienteLogado", FrameworkApp.getCurrentUserId()).and().eq("Area", area);
        // Descending timestamp puts the most recent view first.
        queryBuilder.orderBy("timestamp", false);

        // The elements remain GenericListItemRecente, so getTime on them returns the last-view
        // date.
        return new ArrayList<GenericListItem>(queryBuilder.query());
    }

    public int insertRecente(GenericListItem item, String area) throws Exception {
        Dao<GenericListItemRecente, ?> itensDao = getDao(GenericListItemRecente.class);

        // Counts rows in the area for all users, before any update or create.
        long count = itensDao.countOf(itensDao.queryBuilder()
                .setCountOf(true)
                .where()
                .eq("Area", area)
                .prepare());

        // The row's key becomes item.Id + item.Area, which is not necessarily the area argument.
        GenericListItemRecente adicionar  = new GenericListItemRecente(item, System.currentTimeMillis());

        int retorno = 0;
        // The update matches on that key. For example, item "7" in area "A" viewed again updates
        // row "7A" with a new timestamp and returns 1 without creating anything.
        if(itensDao.update(adicionar) > 0){
            retorno = 1;
        } else {
            // A failed create is ignored and leaves the return value at 0.
            if(count < NUM_TOTAL_RECENTES) {
                try {
                    retorno = itensDao.create(adicionar);
                } catch (Exception e) {

                }
            } else {
                // Limite atingido: remove o mais antigo da área antes de inserir
                itensDao.delete(itensDao.query(
                        itensDao.queryBuilder()
                                .limit(1L)
                                .orderBy("timestamp", true)
                                .where()
                                .eq("Area", area)
                                .prepare()));

                try {
                    // With 10 rows already present, one oldest row is deleted first. The method
                    // returns 1 on success and 0 if create fails.
                    retorno = itensDao.create(adicionar);
                } catch (Exception e) {

                }
            }
        }

        return retorno ;
    }

    public boolean isFavorito(GenericListItem item) throws Exception {
        Dao<GenericListItem, String> itensDao = getDao(GenericListItem.class);

        // Looks up by Id + Area only, so the user id is not part of the match.
        return itensDao.queryForId(item.getIdBanco()) != null;
    }

    @Override
    public void setDataBase(SQLiteDatabase database) {
        _db = database;
    }

    @DatabaseTable
    public static class GenericListItemRecente extends GenericListItem{
        private static final long serialVersionUID = 6746678718308428795L;

        @DatabaseField
        public long timestamp;

        public GenericListItemRecente(){}

        public GenericListItemRecente(GenericListItem item, long milis){
            this.Acoes = item.Acoes;
            this.Dados = item.Dados;
            // Ownership goes to the current user, not to the source item's owner.
            this.IdPacienteLogado = FrameworkApp.getCurrentUserId();
            this.Grupos = item.Grupos;
            this.Id = item.Id;
            this.Area = item.Area;
            this.timestamp = milis;
        }

        @Override
        public String getTime(){
            // Prefixes the timestamp with fixed text and formats it as day/month/year in local
            // time.
            return DateFormat.format("'Última visualização em ' dd/MM/yyyy", new Date(timestamp)).toString();
        }
    }
}
