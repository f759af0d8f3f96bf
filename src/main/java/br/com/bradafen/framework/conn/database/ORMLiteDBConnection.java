/*
 * Defines an OrmLiteSqliteOpenHelper that creates one table for each class from getDataClasses and
 * drops and recreates them all on upgrade. On a version change this loses all stored rows. Generic
 * create, read, update and delete helpers pick the Dao from the element's runtime class.
 * Subclasses store the SQLiteDatabase, and open() fetches a writable one only when none is held or
 * it is closed. Table and saveList failures are ignored; the other helpers propagate exceptions.
 */
package br.com.bradafen.framework.conn.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public abstract class ORMLiteDBConnection extends OrmLiteSqliteOpenHelper{
	
	public Context _context;

    public ORMLiteDBConnection(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        
        _context = context;
    }
    
    public abstract SQLiteDatabase getDataBase();
    
    public abstract void setDataBase(SQLiteDatabase Database);
    
    public abstract Class<?>[] getDataClasses();
    
    public void open(){
    	if(getDataBase() == null || !getDataBase().isOpen()){
        	setDataBase(this.getWritableDatabase());
        }
    }
    
    @Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		Class<?>[] classes = getDataClasses();
		for(Class<?> clazz : classes){
			try {
				// A failure for one class is ignored, so the remaining tables are still created.
				TableUtils.createTable(connectionSource, clazz);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		Class<?>[] classes = getDataClasses();
		// Drops in reverse declaration order, then recreates them all.
		for(int i = classes.length-1; i >= 0; i--){
			try {
				TableUtils.dropTable(connectionSource, classes[i], true);
			} catch (SQLException e) {}
		}
		this.onCreate(db, connectionSource);
	}
    
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <T> int updateElement(T element) throws Exception{
		// The Dao comes from the runtime class, so a subclass instance updates the subclass's own
		// table. The raw cast is needed because getClass() yields Class<? extends T>.
		return ((Dao) this.getDao(element.getClass())).update(element);
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <T> int insertElement(T element) throws Exception{
		return ((Dao) this.getDao(element.getClass())).create(element);
	}
	
	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> getElements(ArrayList<String> atributos, ArrayList<Object> valores, ArrayList<Integer> inteiros, Class<T> clazz) throws Exception{
		Dao<T, ?> dao = (Dao<T, ?>)this.getDao(clazz);
		StatementBuilder<T, ?> queryBuilder = dao.queryBuilder();
		
		for(int i = 0; i < inteiros.size(); i++){
			if(inteiros.get(i) == 0){
				queryBuilder.where().eq(atributos.get(i), valores.get(i));
			}
		}
		
		
		return null;
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <T> T getElementById(T element) throws Exception{
		Dao dao = (Dao) this.getDao(element.getClass());
		// Reads the element's id field and returns the stored row, or null if no row has that id.
		return (T) dao.queryForId(dao.extractId(element));
	}
	
	public <T> void saveList(ArrayList<T> elements, Class<T> clazz) throws Exception{
		Dao<T, ?> dao = this.getDao(clazz);
		for(T element: elements){
			try{
				// Each insert is separate, with no transaction. A failing element, such as one
				// with a duplicate id, is skipped and the loop continues.
				dao.create(element);
			} catch(Exception e){
			}
		}
	}
	
	public <T> void deleteAll(Class<T> clazz) throws Exception{
		Dao<T, ?> dao = this.getDao(clazz);
		DeleteBuilder<T, ?> deleteBuilder = dao.deleteBuilder();
		// A DeleteBuilder with no where clause deletes every row of the table.
		dao.delete(deleteBuilder.prepare());
	}
	
	public <T> ArrayList<T> getAllElements(Class<T> clazz) throws Exception{
		Dao<T, ?> dao = this.getDao(clazz);
		return new ArrayList<T>(dao.queryForAll());
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <T> int removeElement(T element) throws Exception{
		// Deletes by the element's id, returning the number of rows removed.
		return ((Dao) this.getDao(element.getClass())).delete(element);
	}
	
	@Override
	public final void close(){
		// Closes only the held database and leaves the stored handle in place, so open() sees it
		// closed and reopens. Errors, including a null handle, are swallowed.
		try {
            getDataBase().close();
        } catch (Exception e) {}
	}
}
