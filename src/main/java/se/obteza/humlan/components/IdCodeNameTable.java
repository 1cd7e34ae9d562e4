/*
 * Stores rows of id, code and name in three parallel ArrayLists that share an index, so row i is
 * idList[i], codeList[i] and nameList[i]. The sort field picks which column acts as the unique
 * key: put overwrites the other two columns of the row whose key matches, otherwise it appends to
 * all three lists, and remove searches only the key column. Lookups by any column scan with
 * indexOf, and the first match wins. Every change touches all three lists at once, so their sizes
 * stay equal. toOrderedTable turns the rows into items keyed by id.
 */
package se.obteza.humlan.components;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import se.obteza.humlan.util.OrderedTable;

/**
 * ADT (Abstract Data Type) containing tirples of Objects.
 * The first Object (I) is an ID. The seccond Object (C)
 * is a code. The Third Object (N) is a name.
 * Can xontain uinike Id, code or name. (Default only Id, given constructor can choose Codes or Name to be unique) 
 *
 * @param <I> Id
 * @param <C> Code
 * @param <N> Name
 */
public class IdCodeNameTable<I,C,N> implements Cloneable{

	ArrayList<I> idList;
	ArrayList<C> codeList;
	ArrayList<N> nameList;
	/**
	 * Key column, ID, CODE or NAME; only the constructors set it, so it is fixed for the table's
	 * lifetime.
	 */
	private int sort;
	public final static int ID=0; //Compare IDs
	public final static int CODE=1; //Compare Codes
	public final static int NAME=2; //Compare Names
	
	public IdCodeNameTable(){
		idList = new ArrayList<I>();
		codeList = new ArrayList<C>();
		nameList = new ArrayList<N>();
		sort=ID;
	}

	/**
	 * Only pre-sizes the lists; an int literal such as new IdCodeNameTable(5) picks the int
	 * constructor below, so an Integer must be passed to reach this one, and a null Integer fails
	 * on unboxing.
	 */
	public IdCodeNameTable(Integer size){
		idList = new ArrayList<I>(size);
		codeList = new ArrayList<C>(size);
		nameList = new ArrayList<N>(size);
		sort=ID;
	}

	/**
	 * Any value other than CODE or NAME falls back to ID, e.g. 7 gives an id-keyed table.
	 */
	public IdCodeNameTable(int unik){
		if(unik==CODE||unik==NAME)
			sort=unik;
		else
			sort=ID;
		idList = new ArrayList<I>();
		codeList = new ArrayList<C>();
		nameList = new ArrayList<N>();
	}

	/**
	 * Builds new lists, so later puts do not affect the source, but the element objects are
	 * shared; the key column is copied too.
	 */
	public IdCodeNameTable(IdCodeNameTable<? extends I,? extends C,? extends N> pIdCodeNameTable){
		idList = new ArrayList<I>(pIdCodeNameTable.idList);
		codeList = new ArrayList<C>(pIdCodeNameTable.codeList);
		nameList = new ArrayList<N>(pIdCodeNameTable.nameList);
		sort = pIdCodeNameTable.sort;
	}

	/**
	 * Wraps a fail-fast ArrayList iterator, so changing the table's size while enumerating makes
	 * nextElement throw ConcurrentModificationException.
	 */
	public Enumeration<I> ids(){
		return new Enumeration<I>() {
			Iterator<I> it = idList.iterator();

			public boolean hasMoreElements() {
				return it.hasNext();
			}

			public I nextElement() {
				return it.next();
			}
		};
	}

	public Enumeration<C> codes(){
		return new Enumeration<C>() {
			Iterator<C> it = codeList.iterator();

			public boolean hasMoreElements() {
				return it.hasNext();
			}

			public C nextElement() {
				return it.next();
			}
		};
	}

	public Enumeration<N> names(){
		return new Enumeration<N>() {
			Iterator<N> it = nameList.iterator();

			public boolean hasMoreElements() {
				return it.hasNext();
			}

			public N nextElement() {
				return it.next();
			}
		};
	}

	public boolean containsId(I id){
		return idList.contains(id);
	}

	public boolean containsName(N name){
		return nameList.contains(name);
	}

	public boolean containsCode(C code){
		return codeList.contains(code);
	}

	public int indexOfId(I id){
		if(containsId(id))
			return idList.indexOf(id);
		return -1;
	}

	public int indexOfName(N name){
		if(containsName(name))
			return nameList.indexOf(name);
		return -1;
	}

	public int indexOfCode(C code){
		if(containsCode(code))
			return codeList.indexOf(code);
		return -1;
	}

	/**
	 * Non-key columns may hold duplicates, so this returns the id of the first row with that name.
	 */
	public I getIdByName(N name){
		int i = nameList.indexOf(name);
		if(i==-1) return null;
		return idList.get(i);
	}

	/**
	 *  @param code
	 */
	public I getIdByCode(C code){
		int i = codeList.indexOf(code);
		if(i==-1) return null;
		return idList.get(i);
	}

	/**
	 *  @param code
	 */
	public N getNameByCode(C code){
		int i = codeList.indexOf(code);
		if(i==-1) return null;
		return nameList.get(i);
	}

	public N getNameById(I id){
		int i = idList.indexOf(id);
		if(i==-1) return null;
		return nameList.get(i);
	}

	/**
	 *  @param name
	 */
	public C getCodeByName(N name){
		int i = nameList.indexOf(name);
		if(i==-1) return null;
		return codeList.get(i);
	}

	/**
	 *  @param id
	 */
	public C getCodeById(I id){
		int i = idList.indexOf(id);
		if(i==-1) return null;
		return codeList.get(i);
	}
	
	/**
	 * Only the upper bound is checked; a negative index still throws from ArrayList.get.
	 */
	public I getIdAt(int i){
		if(i>=idList.size())
			return null;
		return idList.get(i);
	}

	public C getCodeAt(int i){
		if(i>=codeList.size())
			return null;
		return codeList.get(i);
	}

	public N getNameAt(int i){
		if(i>=nameList.size())
			return null;
		return nameList.get(i);
	}

	/**
	 * Checking one list is enough because all three always have the same size.
	 */
	public boolean isEmpty(){
		return idList.isEmpty();
	}

	/**
	 * With sort ID and row (1,"A","Apple"), put(1,"B","Banana") rewrites that row to
	 * (1,"B","Banana"), while put(2,"C","Cherry") appends a second row.
	 */
	public void put(I id, C code, N name){
		int i;
		//unique value is ID
		if(sort==ID){
			i = idList.indexOf(id);
			if(i==-1){
				idList.add(id);
				codeList.add(code);
				nameList.add(name);
			}
			else{
				codeList.set(i, code);
				nameList.set(i, name);
			}
		} 
		//unique value is CODE
		else if(sort==CODE){
			i = codeList.indexOf(code);
			if(i==-1){
				idList.add(id);
				codeList.add(code);
				nameList.add(name);
			}
			else{
				idList.set(i, id);
				nameList.set(i, name);
			}
		} else if(sort==NAME){
			i = nameList.indexOf(name);
			if(i==-1){
				idList.add(id);
				codeList.add(code);
				nameList.add(name);
			}
			else{
				idList.set(i, id);
				codeList.set(i, code);
			}
		}
	}
	
	/**
	 * Removes the row whose unique value (id, code or name) equals the given key
	 *  @param id
	 */
	public N remove(I id){
		// indexOf accepts any Object, so the same argument is matched against the code or name
		// list when sort is CODE or NAME.
		int i=-1;
		if(sort==ID)
			i = idList.indexOf(id);
		else if(sort==CODE)
			i = codeList.indexOf(id);
		else if(sort==NAME)
			i = nameList.indexOf(id);
		if(i==-1)return null;
		// The name is read before removal because the removals shift every later row down by one.
		N ret = nameList.get(i);

		idList.remove(i);
		codeList.remove(i);
		nameList.remove(i);
		return ret;
	}
	
	public int size(){
		return idList.size();
	}

	public void removeAll(){
		idList.clear();
		codeList.clear();
		nameList.clear();
	}

	/**
	 * Each row's code and name are looked up again by id, so duplicate ids, which are possible
	 * when sort is CODE or NAME, all get the first matching row's values.
	 */
	public OrderedTable<I, IdCodeNameItem<I,C,N>> toOrderedTable(){
		OrderedTable<I, IdCodeNameItem<I,C,N>> orderedTable = new OrderedTable<I, IdCodeNameItem<I,C,N>>();
		Enumeration<I> ids = ids();
		while(ids.hasMoreElements()){
			I id = ids.nextElement();
			C code = getCodeById(id);
			N name = getNameById(id);
			orderedTable.put(id, new IdCodeNameItem<I,C,N>(id, code, name));
		}
		return orderedTable;
	}
	
	
	/**
	 * Holds one row in public fields; changing an item does not change the table.
	 */
	public static class IdCodeNameItem<I,C,N>{
		public I id;
		public C code;
		public N name;

		public IdCodeNameItem(I id, C code, N name){
			this.id = id;
			this.code = code;
			this.name = name;
		}
	}
	
	
}
