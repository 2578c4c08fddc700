/*
 * Saves a list of objects to a file under the external storage "issueBuffer" folder and reads it
 * back, using reflection instead of per-type code. Only String fields are stored. For each item,
 * every declared String field is written as a UTF entry in declaration order, and after the last
 * item an end-marker entry closes the file. Loading walks the same field order and fills one new
 * createItem result per group of entries until it reads the marker. Both sides therefore depend on
 * the item class keeping the same String fields in the same order.
 */
package gnnt.MEBS.Issue.Utils;

import android.util.Log;

import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据文件缓存基类
 *
 */
public abstract class ListFileCache<T> {
	private String tag = getClass().getName();
	/**
	 * Written after the last item; loading stops at the first entry equal to this text.
	 */
	private static final String endMarker="@#$gnnt$#@";
	/**
	 * Subclasses return a fresh empty item for loadFromFile to fill.
	 */
	protected abstract T createItem();
	
	/**
	 * @MethodsName: getTypeArgument 
	 * @Description: 获取泛型的Type
	 * @Parameters clazz  实例的Class类型
	 * @Parameters index  第几个泛型
	 * @Return Class<?>
	 */
    public static  Class<?> getTypeArgument(Class<?> clazz,int index)  
    {  
    	//获取泛型的Type
        Type genType = clazz.getGenericSuperclass();  
        // Example: for a class declared as extends ListFileCache<Foo>, index 0 gives Foo.class. If
        // the direct superclass has no type arguments, Object.class comes back.
        if (!(genType instanceof ParameterizedType))  
        {  
            return Object.class;  
        }  
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();  
        if (index >= params.length || index < 0)  
        {  
            throw new RuntimeException("你输入的索引"  
                    + (index < 0 ? "不能小于0" : "超出了参数的总数"));  
        }  
        // A type argument that is itself generic or a type variable is not a Class, so
        // Object.class is returned.
        if (!(params[index] instanceof Class))  
        {  
            return Object.class;  
        }  
        return (Class<?>) params[index];  
          
    }
	/**
	 * 将列表信息写入缓存文件
	 * @param list 缓存的列表数据
	 * @param filename 文件名
	 */
	@SuppressWarnings("resource")
	public void saveToFile(List<T> list,String filename) {
		FileOutputStream fs=null; //文件输出流
		DataOutputStream dos=null; //数据输出流
		DataOutputStream dos2=null;
		File f=null; //文件对象
		ByteArrayOutputStream byteArrayOutputStream =null;  
		//打开文件
		f=new File(Path.getExternalStorageDirectory()+"issueBuffer"+"/", filename);
		
		try {
			if(!f.getParentFile().exists()){
				f.getParentFile().mkdirs();
			}else{
				f.delete();
			}
			fs=new FileOutputStream(f, false); //不追加
			dos=new DataOutputStream(fs);//新建数据输出流
			// Everything is first written to memory and then copied to the file in one write.
			byteArrayOutputStream = new ByteArrayOutputStream();  
            dos2 = new DataOutputStream(byteArrayOutputStream); 
            
			for(T t:list){
				/**
				 * 获取接收字段的反射对象，作为设置变量值、获取变量值的类。
				 */
				Field field[] = t.getClass().getDeclaredFields();//获取成员变量集合
				for(int k=0;k<field.length;k++){
					Field fieldItem = field[k];
					/**
					 * 只处理尚未设为可访问的变量。
					 */
					if(!fieldItem.isAccessible()){
						fieldItem.setAccessible(true);
						/**
						 * 写出结构体数据。
						 */
						if(fieldItem.getType().getName().equals("java.lang.String")){
							String fieldValue=(String)fieldItem.get(t);
							
							if(fieldValue!=null){
								dos2.writeUTF(fieldValue);
							}else{
								// A null field is stored as "", so it loads back as an empty
								// string rather than null.
								dos2.writeUTF("");
							}
						}
					}
				}
			}
			// An empty list produces a file holding only this marker, which loads back as an empty
			// list.
			dos2.writeUTF(endMarker);
			dos2.flush();
			dos.write(byteArrayOutputStream.toByteArray());
			dos.flush();
		} catch (Exception e) {
			Log.e(tag,"写缓存文件出现问题！原因："+e.getMessage());
		}finally{
			if(fs!=null){
				try {
					fs.close();
				} catch (IOException e) {
				}
			}
			if(dos!=null){
				try {
					dos2.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 从缓存文件读取列表数据
	 * @param filename 文件名
	 * @return 列表对象，文件不存在时返回null
	 */
	@SuppressWarnings("resource")
	public List<T> loadFromFile(String filename) {
		FileInputStream bis = null; //文件输入流
		DataInputStream dos = null; //数据输入流
		File f=null; //文件对象
		//打开文件
		f=new File(Path.getExternalStorageDirectory()+"issueBuffer"+"/", filename);
		List<T> list=new ArrayList<T>();
		try {
			// A missing file gives null, unlike an empty list from a file that holds only the
			// marker.
			if(!f.exists()){
				return null;
			}
			bis = new FileInputStream(f);//新建文件输入流
			dos=new DataInputStream(new BufferedInputStream(bis));
			// One entry is read ahead. Each String field takes the current entry and then reads
			// the next one, so after an item is filled, value holds the next item's first entry or
			// the marker.
			String value=dos.readUTF();
			while(!endMarker.equals(value)){
				T t=this.createItem();
				Field field[] = t.getClass().getDeclaredFields();//获取成员变量集合
				for(int k=0;k<field.length;k++){
					Field fieldItem = field[k];
					/**
					 * 只处理尚未设为可访问的变量。
					 */
					if(!fieldItem.isAccessible()){
						fieldItem.setAccessible(true);
						/**
						 * 填充结构体数据。
						 */
						if(fieldItem.getType().getName().equals("java.lang.String")){
							fieldItem.set(t, value);
							//继续读取下一段数据。
							value=dos.readUTF();
						}
					}
				}
				list.add(t);
			}
		} catch (Exception e) {
			Log.e(tag,"读缓存文件出现问题！原因："+e.toString());
			// On a read error the items filled so far are returned, not null.
			return list;
		}finally{
			if(bis!=null){
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
			if(dos!=null){
				try {
					dos.close();
				} catch (IOException e) {
				}
			}
		}
		return list;
	}
}
