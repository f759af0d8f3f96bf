/*
 * Stores favourite and recently viewed library items per doctor and area in a separate ORMLite
 * database, with tables for ToolsData and ToolsDataRecente. Reads match rows on IdMedicoLogado and
 * Area. Favourites are listed, filtered by text, checked and removed here. Recents are written by
 * insertRecente, which either refreshes an existing entry or adds a new one, deleting the oldest
 * row of the area to stay within NUM_TOTAL_RECENTES, and getRecentes returns them newest first.
 */
package br.com.bradafen.tabelas.tools.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import br.com.bradafen.framework.conn.database.ORMLiteDBConnection;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.tabelas.tools.ToolsData;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToolsDBConnection extends ORMLiteDBConnection {

	public static final String DATABASE_NAME = "favsrecs_tools.db";
	public static final int DATABASE_VERSION = 1;
	/**
	 * Cap on stored recents per area; once the count reaches it, insertRecente deletes the oldest
	 * row of the area before inserting.
	 */
	private static final long NUM_TOTAL_RECENTES = 10l;
	private static SQLiteDatabase _db;
	private static Class<?>[] _classes = new Class<?>[] { ToolsData.class, ToolsDataRecente.class };

	public ToolsDBConnection(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public SQLiteDatabase getDataBase() {
		return _db;
	}

	@Override
	public Class<?>[] getDataClasses() {
		return _classes;
	}

	public List<ToolsData> getFavoritos(String area, String idMedicoLogado) throws Exception {
		Dao<ToolsData, Integer> dao = getDao(ToolsData.class);
		QueryBuilder<ToolsData, Integer> querybuilder = (QueryBuilder<ToolsData, Integer>) dao.queryBuilder();
		querybuilder.where().eq("IdMedicoLogado", idMedicoLogado).and().eq("Area", area);

		return querybuilder.query();

	}

	public List<ToolsData> getFavoritos(String area, String filter, String idMedicoLogado) throws Exception {
		Dao<ToolsData, Integer> dao = getDao(ToolsData.class);
		QueryBuilder<ToolsData, Integer> querybuilder = (QueryBuilder<ToolsData, Integer>) dao.queryBuilder();
		// The three clauses are joined with and, the last being an or of substring matches: a
		// filter of "ab" matches any descricao or codigo that contains "ab" anywhere.
		Where<ToolsData, Integer> where = querybuilder.where();

		where.and(where.eq("IdMedicoLogado", idMedicoLogado), where.eq("Area", area), 
				  where.or(where.like("descricao", "%" + filter + "%"), where.like("codigo", "%" + filter + "%")));
		querybuilder.setWhere(where);
		return querybuilder.query();
	}

	public List<ToolsData> getRecentes(String area, String idMedicoLogado) throws Exception {
		Dao<ToolsDataRecente, Integer> dao = getDao(ToolsDataRecente.class);
		QueryBuilder<ToolsDataRecente, Integer> querybuilder = (QueryBuilder<ToolsDataRecente, Integer>) dao.queryBuilder();
		querybuilder.where().eq("IdMedicoLogado", idMedicoLogado).and().eq("Area", area);

		// false means descending, so the newest timestamp comes first.
		querybuilder.orderBy("timestamp", false);

		List<ToolsDataRecente> list = querybuilder.query();

		// Copied into a List<ToolsData>, because a list of the subclass cannot be returned as that
		// type directly.
		return new ArrayList<ToolsData>(list);
	}

	@SuppressWarnings("unchecked")
	public int insertRecente(ToolsData data, String area, String idMedicoLogado) throws Exception {
		Dao<ToolsDataRecente, Integer> dao = getDao(ToolsDataRecente.class);

		// Counts the recents of the area for every doctor, not only idMedicoLogado, so the cap is
		// shared across the area.
		QueryBuilder<ToolsDataRecente, Integer> qb = (QueryBuilder<ToolsDataRecente, Integer>) dao.queryBuilder().setCountOf(true);
		long countRows = dao.countOf(qb.where().eq("Area", area).prepare());

		ToolsDataRecente tdr = new ToolsDataRecente(data, System.currentTimeMillis(), idMedicoLogado);
		// update matches a row by its generated key, so the stored recent of this user, id and area
		// is looked up first. A hit only refreshes its timestamp and counts as 1, with no new row.
		ToolsDataRecente existente = dao.queryBuilder().where().eq("IdMedicoLogado", idMedicoLogado).and().eq("id", data.getId()).and().eq("Area", area).queryForFirst();
		if (existente != null) existente.timestamp = tdr.timestamp;
		if (existente != null && dao.update(existente) > 0) {
			return 1;
		} else {
			// Reached when no matching row exists or the update changed no row. Below the cap the
			// row is created and create's result, the number of rows inserted, is returned; a
			// failure returns 0.
			if (countRows < NUM_TOTAL_RECENTES) {
				try {
					return dao.create(tdr);
				} catch (Exception e) {
					return 0;
				}
			} else {
				// Remove the oldest entry of the area before inserting the new one
				QueryBuilder<ToolsDataRecente, Integer> qb2 = dao.queryBuilder();
				// Ascending timestamp with limit 1 selects the single oldest row. For example,
				// with 10 rows in the area, one is deleted and the new one added, so the area
				// keeps 10.
				qb2.limit(1l).orderBy("timestamp", true);

				List<ToolsDataRecente> param = dao.query(qb2.where().eq("Area", area).prepare());
				dao.delete(param);

				try {
					return dao.create(tdr);
				} catch (Exception e) {
					return 0;
				}
			}
		}

	}

	public boolean isFavorito(ToolsData data, String idMedicoLogado) throws Exception {
		ToolsData test = new ToolsData();
		try {
			QueryBuilder<ToolsData, Integer> querybuilder = (QueryBuilder<ToolsData, Integer>) getDao(ToolsData.class).queryBuilder();
			querybuilder.where().eq("IdMedicoLogado", idMedicoLogado).and().eq("id", data.getId()).and()
					.eq("Area", data.Area);
			// queryForFirst returns null when nothing matches, which makes the method return
			// false.
			test = querybuilder.queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return test != null;
	}

	public void removeFavorito(ToolsData data) {
		// Errors are printed and swallowed, so callers get no sign of failure.
		try {
			Dao<ToolsData, Integer> dao = getDao(ToolsData.class);
			QueryBuilder<ToolsData, Integer> querybuilder = dao.queryBuilder();
			// Matches on doctor, id and Area.
			querybuilder.where().eq("IdMedicoLogado", data.IdMedicoLogado).and().eq("id", data.getId()).and()
					.eq("Area", data.Area);
			ToolsData doomed = querybuilder.queryForFirst();
			dao.delete(doomed);
			Utils.log(4, data.getDescricao() + " usuario " + data.IdMedicoLogado
					+ " removido dos favoritos.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setDataBase(SQLiteDatabase database) {
		_db = database;
	}

	@DatabaseTable
	public static class ToolsDataRecente extends ToolsData {
		private static final long serialVersionUID = 6746678718308428795L;

		@DatabaseField
		public long timestamp;

		/**
		 * No-argument constructor that the ORM uses to build rows when reading.
		 */
		public ToolsDataRecente() {

		}

		public ToolsDataRecente(ToolsData data, long timestamp, String idMedicoLogado) {
			this.id = data.getId();
			this.codigo = data.codigo;
			this.descricao = data.getDescricao();
			// The owner comes from the parameter, not from data.
			this.IdMedicoLogado = idMedicoLogado;
			this.Area = data.Area;
			this.timestamp = timestamp;
		}

		@Override
		public String getTime() {
			// Renders the timestamp as a day/month/year date after a fixed literal prefix.
			return DateFormat.format("'Última visualização em ' dd/MM/yyyy", new Date(timestamp)).toString();
		}

	}

}
