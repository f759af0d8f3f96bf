/*
 * Runs lookups against the bundled library database. Rows described by a TableDescriptor are
 * queried through the static _db handle and turned into ToolsData or PorteData objects, and each
 * column is read only when the descriptor's index for it is not negative. The constructor calls
 * open. copyDataBase overwrites the database file with the asset and then replaces _db with a
 * fresh writable handle, so queries depend on _db having been set. Parameterised queries bind the
 * id of the passed ToolsData to the descriptor's single ? placeholder.
 */
package br.com.bradafen.tabelas.tools.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.bradafen.framework.conn.database.DBConnection;
import br.com.bradafen.tabelas.tools.TableDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMDescriptor;
import br.com.bradafen.tabelas.tools.cbhpm.PorteData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class LibraryDbConnection extends DBConnection {
	public static final String DATABASE_NAME = "library.db";
	public static final int DATABASE_VERSION = 1;

	/**
	 * Static, so every instance shares one handle, and setDataBase on any instance changes it for
	 * all of them.
	 */
	private static SQLiteDatabase _db;

	public LibraryDbConnection(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.open();
	}

	@Override
	public void copyDataBase() throws IOException {
		try {
			// Open your local db as the input stream
			InputStream myInput;
			// Copies the bundled library.db asset over the app's database file. Any failure is
			// caught below and passed to the caller as an IOException.
			myInput = _context.getAssets().open(DATABASE_NAME);

			// Path to the just created empty db
			String outFileName = _context.getDatabasePath(DATABASE_NAME).getPath();

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop, and each pass writes only the
			// bytes actually read.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

			// Closing and reopening after the copy makes _db a handle obtained after the file was
			// replaced.
			close();
			setDataBase( getWritableDatabase( ) );
		} catch (Exception e) {
			throw (IOException) new IOException(e.getMessage()).initCause(e);
		}
	}

	public List<ToolsData> getAllElements(TableDescriptor tableDescriptor) throws Exception {

		// Passing null as data makes getList take its unfiltered fallback query.
		return getList(tableDescriptor, null);

	}

	public List<PorteData> getAllPorteData(TableDescriptor tableDescriptor) {
		List<PorteData> portes = new ArrayList<PorteData>();

		// Runs the descriptor's where clause with no bound arguments, so it must contain no ?
		// placeholder; distinct drops duplicate rows.
		Cursor cur = _db.query(true, tableDescriptor.nomeTabela, tableDescriptor.getColumns(), tableDescriptor.clausulaWhere, null, null,
				null, null, null);

		if (cur.moveToFirst()) {
			do {
				PorteData porte = new PorteData();

				if (tableDescriptor.indexDescricao > -1) {
					porte.setDescricao(cur.getString(tableDescriptor.indexDescricao));
				}
				if (tableDescriptor.indexCodigo > -1) {
					porte.setCodigo(cur.getString(tableDescriptor.indexCodigo));
				}
				if (tableDescriptor.indexID > -1) {
					porte.setId(cur.getString(tableDescriptor.indexID));
				}
				portes.add(porte);
			} while (cur.moveToNext());
		}

		cur.close();
		return portes;

	}

	@Override
	public SQLiteDatabase getDataBase() {
		return _db;
	}

	public ToolsData getElement(TableDescriptor tableDescriptor, ToolsData data) throws Exception {
		Cursor cur = _db.query(true, tableDescriptor.nomeTabela, tableDescriptor.getColumns(), tableDescriptor.clausulaWhere,
								new String[] { data.getId() }, null, null, null, null);

		if (cur.moveToFirst()) {
			// Only the first matching row is passed to fillObject; if nothing matches, data comes
			// back unchanged.
			data.fillObject(cur);
		}

		cur.close();
		return data;

	}

	/**
	 * The raw query must contain exactly one ? placeholder, which is bound to data's id.
	 */
	public ToolsData getElement(String rawQuery, ToolsData data) throws Exception {
		// Colocar a clausula WHERE antes do orderby;
		Cursor cur = _db.rawQuery(rawQuery, new String[] { data.getId() });

		if (cur.moveToFirst()) {
				data.fillObject(cur);
		}

		cur.close();
		return data;

	}

	public ToolsData getElements(String rawQuery, ToolsData data) throws Exception {
		Cursor cur = _db.rawQuery(rawQuery, new String[] { data.getId() });
		// fillObject receives the cursor before its first row, so row navigation is left to it.
		data.fillObject(cur);
		cur.close();
		return data;
	}

	public List<ToolsData> getFilteredList(TableDescriptor tableDescriptor) throws Exception {
		List<ToolsData> elements = new ArrayList<ToolsData>();

		// A non-distinct query with no bound arguments, ordered by the descriptor's getOrderBy.
		Cursor cur = _db.query(tableDescriptor.nomeTabela, tableDescriptor.getColumns(), tableDescriptor.clausulaWhere, null, null, null,
				tableDescriptor.getOrderBy());

		if (cur.moveToFirst()) {
			do {
				ToolsData element = new ToolsData();

				if (tableDescriptor.indexDescricao > -1) {
					element.setDescricao(cur.getString(tableDescriptor.indexDescricao));
				}
				if (tableDescriptor.indexCodigo > -1) {
					element.setCodigo(cur.getString(tableDescriptor.indexCodigo));
				}
				if (tableDescriptor.indexID > -1) {
					element.setId(cur.getString(tableDescriptor.indexID));
				}
				elements.add(element);
			} while (cur.moveToNext());
		}

		cur.close();
		return elements;
	}

	public List<ToolsData> getList(TableDescriptor tableDescriptor, ToolsData data) throws Exception {
		List<ToolsData> elements = new ArrayList<ToolsData>();

		Cursor cur = null;
		// data.getId() throws NullPointerException when data is null. Control then goes to the
		// catch, which runs the same query unfiltered and non-distinct with no arguments.
		// getAllElements always arrives at that fallback.
		try {
			cur = _db.query(true, tableDescriptor.nomeTabela, tableDescriptor.getColumns(), tableDescriptor.clausulaWhere, new String[] {
					data.getId() }, null, null, tableDescriptor.getOrderBy(), null);
		} catch (NullPointerException e) {			
			cur = _db.query(tableDescriptor.nomeTabela, tableDescriptor.getColumns(), tableDescriptor.clausulaWhere, null, null, null,
					tableDescriptor.getOrderBy());			
		}

		if (cur.moveToFirst()) {
			do {
				ToolsData element = new ToolsData();

				if (tableDescriptor.indexDescricao > -1) {
					element.setDescricao(cur.getString(tableDescriptor.indexDescricao));
				}
				if (tableDescriptor.indexCodigo > -1) {
					element.setCodigo(cur.getString(tableDescriptor.indexCodigo));
				}
				if (tableDescriptor.indexID > -1) {
					element.setId(cur.getString(tableDescriptor.indexID));
				}
				elements.add(element);
			} while (cur.moveToNext());
		}

		cur.close();
		return elements;
	}

	public PorteData getPorte(CBHPMDescriptor descriptor, CBHPMData data, boolean isPorteAnestesico) throws Exception {
		// The flag selects both the descriptor and the id: true pairs getPorteAnestesicoDescriptor
		// with getPorteAnestesico, and false pairs getPorteDescriptor with getPorte.
		TableDescriptor descPorte = (isPorteAnestesico) ? descriptor.getPorteAnestesicoDescriptor() : descriptor.getPorteDescriptor();
		String id = (isPorteAnestesico) ? data.getPorteAnestesico() : data.getPorte();

		Cursor cur = _db.query(true, descPorte.nomeTabela, descPorte.getColumns(), descPorte.clausulaWhere, new String[] { id }, null, null,
				null, null);

		// Stays null when no row matches the id, so callers must check for null.
		PorteData porteData = null;

		if (cur.moveToFirst()) {
			porteData = new PorteData();

			if (descPorte.indexDescricao > -1) {
				porteData.setDescricao(cur.getString(descPorte.indexDescricao));
			}
			if (descPorte.indexCodigo > -1) {
				porteData.setCodigo(cur.getString(descPorte.indexCodigo));
			}
			if (descPorte.indexID > -1) {
				porteData.setId(cur.getString(descPorte.indexID));
			}
		}

		cur.close();
		return porteData;

	}

	public String getUCO(CBHPMDescriptor descriptor) throws Exception {

		// Reads Valor_UCO from the first row only, and an empty table yields null; the cursor is
		// closed on both branches.
		Cursor cur = _db.query(descriptor.getUCOTableName(), new String[] { "Valor_UCO" }, null, null, null, null, null, null);

		if (cur.moveToFirst()) {
			String uco = cur.getString(0);
			cur.close();
			return uco;
		} else {
			cur.close();
			return null;
		}

	}

	@Override
	public void setDataBase(SQLiteDatabase database) {
		_db = database;
	}

}
