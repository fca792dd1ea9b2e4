package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import realm.Contrato;

@SuppressWarnings("all")
public class ContratoRealmProxy extends Contrato
    implements RealmObjectProxy, ContratoRealmProxyInterface {

    /**
     * These hold the column index for each persisted field of "Contrato", looked up by name from
     * the schema.
     */
    static final class ContratoColumnInfo extends ColumnInfo {
        long CONTRATOIndex;
        long CORREOIndex;
        long FAVORITOIndex;
        long ACTIVOIndex;
        long DESCRIPCIONIndex;
        long USUARIOIndex;

        ContratoColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 6 matches the six columns registered below.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Contrato");
            this.CONTRATOIndex = addColumnDetails("CONTRATO", objectSchemaInfo);
            this.CORREOIndex = addColumnDetails("CORREO", objectSchemaInfo);
            this.FAVORITOIndex = addColumnDetails("FAVORITO", objectSchemaInfo);
            this.ACTIVOIndex = addColumnDetails("ACTIVO", objectSchemaInfo);
            this.DESCRIPCIONIndex = addColumnDetails("DESCRIPCION", objectSchemaInfo);
            this.USUARIOIndex = addColumnDetails("USUARIO", objectSchemaInfo);
        }

        /**
         * This constructor copies another instance's indexes, so the copy starts with the same
         * column mapping.
         */
        ContratoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ContratoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be instances of this class, or the casts throw
            // ClassCastException.
            final ContratoColumnInfo src = (ContratoColumnInfo) rawSrc;
            final ContratoColumnInfo dst = (ContratoColumnInfo) rawDst;
            dst.CONTRATOIndex = src.CONTRATOIndex;
            dst.CORREOIndex = src.CORREOIndex;
            dst.FAVORITOIndex = src.FAVORITOIndex;
            dst.ACTIVOIndex = src.ACTIVOIndex;
            dst.DESCRIPCIONIndex = src.DESCRIPCIONIndex;
            dst.USUARIOIndex = src.USUARIOIndex;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private ContratoColumnInfo columnInfo;
    private ProxyState<Contrato> proxyState;

    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("CONTRATO");
        fieldNames.add("CORREO");
        fieldNames.add("FAVORITO");
        fieldNames.add("ACTIVO");
        fieldNames.add("DESCRIPCION");
        fieldNames.add("USUARIO");
        // The field list is wrapped as unmodifiable, so callers of getFieldNames cannot alter this
        // shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    ContratoRealmProxy() {
        // This needs proxyState to be set before the constructor body runs. When it is null, this
        // line throws NullPointerException.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Injection happens at most once per proxy. A second call keeps the row and realm it was
        // first bound to.
        if (this.proxyState != null) {
            return;
        }
        // This reads the thread-local context that copyOrUpdate and createOrUpdateUsingJsonObject
        // fill with objectContext.set just before they construct a proxy. Those callers clear it
        // in a finally block, so the context is only valid during that construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ContratoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Contrato>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$CONTRATO() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.CONTRATOIndex);
    }

    public void realmSet$CONTRATO(String value) {
        // While the object is under construction, a primary-key value is either ignored or
        // accepted without being written here. After construction, any call throws, even when the
        // value is unchanged, because the key is fixed once the row exists.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
        } else {
            // The validity check runs before the exception. A closed or wrong-thread realm
            // therefore reports that problem first, rather than the primary-key message.
            proxyState.getRealm$realm().checkIfValid();
            // Primary Key
            throw new RealmException("Primary key field 'CONTRATO' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$CORREO() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.CORREOIndex);
    }

    public void realmSet$CORREO(String value) {
        // During construction, the value goes through the Table with the last flag set to true,
        // which records it as a default value. The method then returns before the normal row write
        // below. When acceptDefaultValue is false, the call is dropped, so the column keeps
        // whatever the row already holds.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.CORREOIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.CORREOIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
        }
        // Null is written as an explicit null through setNull, not passed to setString. The column
        // is declared nullable in createExpectedObjectSchemaInfo.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.CORREOIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.CORREOIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$FAVORITO() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.FAVORITOIndex);
    }

    public void realmSet$FAVORITO(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.FAVORITOIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.FAVORITOIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
        }
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.FAVORITOIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.FAVORITOIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$ACTIVO() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ACTIVOIndex);
    }

    public void realmSet$ACTIVO(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.ACTIVOIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.ACTIVOIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
        }
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ACTIVOIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.ACTIVOIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$DESCRIPCION() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.DESCRIPCIONIndex);
    }

    public void realmSet$DESCRIPCION(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.DESCRIPCIONIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.DESCRIPCIONIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
        }
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.DESCRIPCIONIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.DESCRIPCIONIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$USUARIO() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.USUARIOIndex);
    }

    public void realmSet$USUARIO(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.USUARIOIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.USUARIOIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
        }
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.USUARIOIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.USUARIOIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder is declared with 6 persisted properties and 0 computed ones, which must
        // agree with the addPersistedProperty calls below.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Contrato", 6, 0);
        // "CONTRATO" is the primary key and is indexed, but it is not required, so a null key is
        // allowed. That is why the lookups above use findFirstNull.
        builder.addPersistedProperty("CONTRATO", RealmFieldType.STRING, true, true, false);
        // The other columns are plain, unindexed and nullable strings.
        builder.addPersistedProperty("CORREO", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("FAVORITO", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ACTIVO", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("DESCRIPCION", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("USUARIO", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ContratoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ContratoColumnInfo(schemaInfo);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static Contrato createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        Contrato obj = null;
        if (update) {
            Table table = realm.getTable(Contrato.class);
            ContratoColumnInfo columnInfo = (ContratoColumnInfo) realm.getSchema().getColumnInfo(Contrato.class);
            long pkColumnIndex = columnInfo.CONTRATOIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null key matches the row whose key is null, through findFirstNull. A missing
            // "CONTRATO" key also reaches this branch, because isNull treats absent keys as null.
            if (json.isNull("CONTRATO")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("CONTRATO"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The thread-local context is filled only for the constructor call on the next
                // line. It is cleared in finally, so a throwing constructor cannot leave a stale
                // row behind for the next proxy built on this thread.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Contrato.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ContratoRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // A new object is created either when update is false or when no row with this key exists.
        // In both cases the key must be present in the JSON, even if its value is null.
        if (obj == null) {
            if (json.has("CONTRATO")) {
                if (json.isNull("CONTRATO")) {
                    obj = (io.realm.ContratoRealmProxy) realm.createObjectInternal(Contrato.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.ContratoRealmProxy) realm.createObjectInternal(Contrato.class, json.getString("CONTRATO"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'CONTRATO'.");
            }
        }
        final ContratoRealmProxyInterface objProxy = (ContratoRealmProxyInterface) obj;
        // Only keys present in the JSON are written. When updating an existing row, an absent key
        // leaves that column as it was, while an explicit JSON null clears it.
        if (json.has("CORREO")) {
            if (json.isNull("CORREO")) {
                objProxy.realmSet$CORREO(null);
            } else {
                objProxy.realmSet$CORREO((String) json.getString("CORREO"));
            }
        }
        if (json.has("FAVORITO")) {
            if (json.isNull("FAVORITO")) {
                objProxy.realmSet$FAVORITO(null);
            } else {
                objProxy.realmSet$FAVORITO((String) json.getString("FAVORITO"));
            }
        }
        if (json.has("ACTIVO")) {
            if (json.isNull("ACTIVO")) {
                objProxy.realmSet$ACTIVO(null);
            } else {
                objProxy.realmSet$ACTIVO((String) json.getString("ACTIVO"));
            }
        }
        if (json.has("DESCRIPCION")) {
            if (json.isNull("DESCRIPCION")) {
                objProxy.realmSet$DESCRIPCION(null);
            } else {
                objProxy.realmSet$DESCRIPCION((String) json.getString("DESCRIPCION"));
            }
        }
        if (json.has("USUARIO")) {
            if (json.isNull("USUARIO")) {
                objProxy.realmSet$USUARIO(null);
            } else {
                objProxy.realmSet$USUARIO((String) json.getString("USUARIO"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static Contrato createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The values are collected in an unmanaged object first and copied into the realm only
        // after the whole JSON object has been read. A stream that fails partway therefore creates
        // no row.
        Contrato obj = new Contrato();
        final ContratoRealmProxyInterface objProxy = (ContratoRealmProxyInterface) obj;
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // If a name repeats in the stream, the last value wins, because each occurrence simply
            // calls the setter again.
            if (name.equals("CONTRATO")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$CONTRATO(null);
                } else {
                    objProxy.realmSet$CONTRATO((String) reader.nextString());
                }
                // A JSON null counts as supplying the key. Only the complete absence of "CONTRATO"
                // triggers the exception below.
                jsonHasPrimaryKey = true;
            } else if (name.equals("CORREO")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$CORREO(null);
                } else {
                    objProxy.realmSet$CORREO((String) reader.nextString());
                }
            } else if (name.equals("FAVORITO")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$FAVORITO(null);
                } else {
                    objProxy.realmSet$FAVORITO((String) reader.nextString());
                }
            } else if (name.equals("ACTIVO")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$ACTIVO(null);
                } else {
                    objProxy.realmSet$ACTIVO((String) reader.nextString());
                }
            } else if (name.equals("DESCRIPCION")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$DESCRIPCION(null);
                } else {
                    objProxy.realmSet$DESCRIPCION((String) reader.nextString());
                }
            } else if (name.equals("USUARIO")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$USUARIO(null);
                } else {
                    objProxy.realmSet$USUARIO((String) reader.nextString());
                }
            } else {
                // Unknown names are skipped so the reader stays aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check runs after endObject, so the whole object has been consumed from the
        // reader before the exception is thrown.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'CONTRATO'.");
        }
        obj = realm.copyToRealm(obj);
        return obj;
    }

    public static Contrato copyOrUpdate(Realm realm, Contrato object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // An object already managed by a realm at the same path is returned unchanged, with no
        // copy. A managed object from another thread is rejected before any lookup.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies. Returning the cached entry keeps
        // one managed object per source when the same source is reached more than once in a single
        // call.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Contrato) cachedRealmObject;
        }

        Contrato realmObject = null;
        boolean canUpdate = update;
        // Update mode applies only when a row with the same key already exists. Otherwise it falls
        // back to copy, which creates a new row.
        if (canUpdate) {
            Table table = realm.getTable(Contrato.class);
            ContratoColumnInfo columnInfo = (ContratoColumnInfo) realm.getSchema().getColumnInfo(Contrato.class);
            long pkColumnIndex = columnInfo.CONTRATOIndex;
            String value = ((ContratoRealmProxyInterface) object).realmGet$CONTRATO();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Contrato.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.ContratoRealmProxy();
                    // The cache entry is added before update copies any field, so a repeat lookup
                    // during the update returns this same proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // When update is true but no row matched, copy still receives update=true.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    public static Contrato copy(Realm realm, Contrato newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Contrato) cachedRealmObject;
        }

        // The row is created with its primary key in one step, because the key cannot be set
        // afterwards; realmSet$CONTRATO throws once construction has finished.
        Contrato realmObject = realm.createObjectInternal(Contrato.class, ((ContratoRealmProxyInterface) newObject).realmGet$CONTRATO(), false, Collections.<String>emptyList());
        // The cache entry is added before the fields are copied, so any repeat lookup of newObject
        // during the copy gets this object instead of creating a second row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ContratoRealmProxyInterface realmObjectSource = (ContratoRealmProxyInterface) newObject;
        ContratoRealmProxyInterface realmObjectCopy = (ContratoRealmProxyInterface) realmObject;

        // The primary key is not copied here, because it was already given to createObjectInternal
        // above.
        realmObjectCopy.realmSet$CORREO(realmObjectSource.realmGet$CORREO());
        realmObjectCopy.realmSet$FAVORITO(realmObjectSource.realmGet$FAVORITO());
        realmObjectCopy.realmSet$ACTIVO(realmObjectSource.realmGet$ACTIVO());
        realmObjectCopy.realmSet$DESCRIPCION(realmObjectSource.realmGet$DESCRIPCION());
        realmObjectCopy.realmSet$USUARIO(realmObjectSource.realmGet$USUARIO());
        return realmObject;
    }

    public static long insert(Realm realm, Contrato object, Map<RealmModel,Long> cache) {
        // An object already stored in this realm is not written again. Its existing row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Contrato.class);
        long tableNativePtr = table.getNativePtr();
        ContratoColumnInfo columnInfo = (ContratoColumnInfo) realm.getSchema().getColumnInfo(Contrato.class);
        long pkColumnIndex = columnInfo.CONTRATOIndex;
        String primaryKeyValue = ((ContratoRealmProxyInterface) object).realmGet$CONTRATO();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // For a plain insert, an existing row with the same key, including a null key, is an
        // error. The new row is created carrying its key.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The cache entry is recorded before the fields are written.
        cache.put(object, rowIndex);
        String realmGet$CORREO = ((ContratoRealmProxyInterface)object).realmGet$CORREO();
        // Null fields are skipped because the row was just created and has no previous values to
        // clear.
        if (realmGet$CORREO != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CORREOIndex, rowIndex, realmGet$CORREO, false);
        }
        String realmGet$FAVORITO = ((ContratoRealmProxyInterface)object).realmGet$FAVORITO();
        if (realmGet$FAVORITO != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.FAVORITOIndex, rowIndex, realmGet$FAVORITO, false);
        }
        String realmGet$ACTIVO = ((ContratoRealmProxyInterface)object).realmGet$ACTIVO();
        if (realmGet$ACTIVO != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ACTIVOIndex, rowIndex, realmGet$ACTIVO, false);
        }
        String realmGet$DESCRIPCION = ((ContratoRealmProxyInterface)object).realmGet$DESCRIPCION();
        if (realmGet$DESCRIPCION != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.DESCRIPCIONIndex, rowIndex, realmGet$DESCRIPCION, false);
        }
        String realmGet$USUARIO = ((ContratoRealmProxyInterface)object).realmGet$USUARIO();
        if (realmGet$USUARIO != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USUARIOIndex, rowIndex, realmGet$USUARIO, false);
        }
        return rowIndex;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Contrato.class);
        long tableNativePtr = table.getNativePtr();
        ContratoColumnInfo columnInfo = (ContratoColumnInfo) realm.getSchema().getColumnInfo(Contrato.class);
        long pkColumnIndex = columnInfo.CONTRATOIndex;
        Contrato object = null;
        while (objects.hasNext()) {
            object = (Contrato) objects.next();
            // The cache.containsKey check skips objects already handled earlier in the batch or in
            // the same cache. A repeated source object is therefore written once and does not
            // raise a duplicate-key error.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object from this realm is recorded by its current row index and
                    // not rewritten.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((ContratoRealmProxyInterface) object).realmGet$CONTRATO();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$CORREO = ((ContratoRealmProxyInterface)object).realmGet$CORREO();
                if (realmGet$CORREO != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CORREOIndex, rowIndex, realmGet$CORREO, false);
                }
                String realmGet$FAVORITO = ((ContratoRealmProxyInterface)object).realmGet$FAVORITO();
                if (realmGet$FAVORITO != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.FAVORITOIndex, rowIndex, realmGet$FAVORITO, false);
                }
                String realmGet$ACTIVO = ((ContratoRealmProxyInterface)object).realmGet$ACTIVO();
                if (realmGet$ACTIVO != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ACTIVOIndex, rowIndex, realmGet$ACTIVO, false);
                }
                String realmGet$DESCRIPCION = ((ContratoRealmProxyInterface)object).realmGet$DESCRIPCION();
                if (realmGet$DESCRIPCION != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.DESCRIPCIONIndex, rowIndex, realmGet$DESCRIPCION, false);
                }
                String realmGet$USUARIO = ((ContratoRealmProxyInterface)object).realmGet$USUARIO();
                if (realmGet$USUARIO != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USUARIOIndex, rowIndex, realmGet$USUARIO, false);
                }
            }
        }
    }

    /**
     * This is like insert, except that an existing row with the same key is reused and overwritten
     * instead of raising an error.
     */
    public static long insertOrUpdate(Realm realm, Contrato object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Contrato.class);
        long tableNativePtr = table.getNativePtr();
        ContratoColumnInfo columnInfo = (ContratoColumnInfo) realm.getSchema().getColumnInfo(Contrato.class);
        long pkColumnIndex = columnInfo.CONTRATOIndex;
        String primaryKeyValue = ((ContratoRealmProxyInterface) object).realmGet$CONTRATO();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$CORREO = ((ContratoRealmProxyInterface)object).realmGet$CORREO();
        if (realmGet$CORREO != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CORREOIndex, rowIndex, realmGet$CORREO, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.CORREOIndex, rowIndex, false);
        }
        String realmGet$FAVORITO = ((ContratoRealmProxyInterface)object).realmGet$FAVORITO();
        if (realmGet$FAVORITO != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.FAVORITOIndex, rowIndex, realmGet$FAVORITO, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.FAVORITOIndex, rowIndex, false);
        }
        String realmGet$ACTIVO = ((ContratoRealmProxyInterface)object).realmGet$ACTIVO();
        if (realmGet$ACTIVO != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ACTIVOIndex, rowIndex, realmGet$ACTIVO, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ACTIVOIndex, rowIndex, false);
        }
        String realmGet$DESCRIPCION = ((ContratoRealmProxyInterface)object).realmGet$DESCRIPCION();
        if (realmGet$DESCRIPCION != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.DESCRIPCIONIndex, rowIndex, realmGet$DESCRIPCION, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.DESCRIPCIONIndex, rowIndex, false);
        }
        String realmGet$USUARIO = ((ContratoRealmProxyInterface)object).realmGet$USUARIO();
        if (realmGet$USUARIO != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USUARIOIndex, rowIndex, realmGet$USUARIO, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.USUARIOIndex, rowIndex, false);
        }
        return rowIndex;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Contrato.class);
        long tableNativePtr = table.getNativePtr();
        ContratoColumnInfo columnInfo = (ContratoColumnInfo) realm.getSchema().getColumnInfo(Contrato.class);
        long pkColumnIndex = columnInfo.CONTRATOIndex;
        Contrato object = null;
        while (objects.hasNext()) {
            object = (Contrato) objects.next();
            // Within one batch, only the first occurrence of a given source object is written. Two
            // different objects with the same key both update the same row, and the later one
            // wins.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((ContratoRealmProxyInterface) object).realmGet$CONTRATO();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$CORREO = ((ContratoRealmProxyInterface)object).realmGet$CORREO();
                if (realmGet$CORREO != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CORREOIndex, rowIndex, realmGet$CORREO, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.CORREOIndex, rowIndex, false);
                }
                String realmGet$FAVORITO = ((ContratoRealmProxyInterface)object).realmGet$FAVORITO();
                if (realmGet$FAVORITO != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.FAVORITOIndex, rowIndex, realmGet$FAVORITO, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.FAVORITOIndex, rowIndex, false);
                }
                String realmGet$ACTIVO = ((ContratoRealmProxyInterface)object).realmGet$ACTIVO();
                if (realmGet$ACTIVO != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ACTIVOIndex, rowIndex, realmGet$ACTIVO, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ACTIVOIndex, rowIndex, false);
                }
                String realmGet$DESCRIPCION = ((ContratoRealmProxyInterface)object).realmGet$DESCRIPCION();
                if (realmGet$DESCRIPCION != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.DESCRIPCIONIndex, rowIndex, realmGet$DESCRIPCION, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.DESCRIPCIONIndex, rowIndex, false);
                }
                String realmGet$USUARIO = ((ContratoRealmProxyInterface)object).realmGet$USUARIO();
                if (realmGet$USUARIO != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USUARIOIndex, rowIndex, realmGet$USUARIO, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.USUARIOIndex, rowIndex, false);
                }
            }
        }
    }

    public static Contrato createDetachedCopy(Contrato realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The depth limit returns null, not a partial object. A null input also yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache tracks the shallowest depth at which each source was copied.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Contrato unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Contrato();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Contrato)cachedObject.object;
            }
            unmanagedObject = (Contrato)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ContratoRealmProxyInterface unmanagedCopy = (ContratoRealmProxyInterface) unmanagedObject;
        ContratoRealmProxyInterface realmSource = (ContratoRealmProxyInterface) realmObject;
        // The primary key is copied here, unlike in copy and update, because the target is an
        // unmanaged object.
        unmanagedCopy.realmSet$CONTRATO(realmSource.realmGet$CONTRATO());
        unmanagedCopy.realmSet$CORREO(realmSource.realmGet$CORREO());
        unmanagedCopy.realmSet$FAVORITO(realmSource.realmGet$FAVORITO());
        unmanagedCopy.realmSet$ACTIVO(realmSource.realmGet$ACTIVO());
        unmanagedCopy.realmSet$DESCRIPCION(realmSource.realmGet$DESCRIPCION());
        unmanagedCopy.realmSet$USUARIO(realmSource.realmGet$USUARIO());

        return unmanagedObject;
    }

    /**
     * This overwrites every non-key column with the source's value, nulls included. The primary
     * key is left alone, since it already matches the source.
     */
    static Contrato update(Realm realm, Contrato realmObject, Contrato newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ContratoRealmProxyInterface realmObjectTarget = (ContratoRealmProxyInterface) realmObject;
        ContratoRealmProxyInterface realmObjectSource = (ContratoRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$CORREO(realmObjectSource.realmGet$CORREO());
        realmObjectTarget.realmSet$FAVORITO(realmObjectSource.realmGet$FAVORITO());
        realmObjectTarget.realmSet$ACTIVO(realmObjectSource.realmGet$ACTIVO());
        realmObjectTarget.realmSet$DESCRIPCION(realmObjectSource.realmGet$DESCRIPCION());
        realmObjectTarget.realmSet$USUARIO(realmObjectSource.realmGet$USUARIO());
        return realmObject;
    }

    @Override
    public String toString() {
        // The validity check comes first, because each getter below calls checkIfValid and would
        // throw on an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Contrato = proxy[");
        stringBuilder.append("{CONTRATO:");
        stringBuilder.append(realmGet$CONTRATO() != null ? realmGet$CONTRATO() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{CORREO:");
        stringBuilder.append(realmGet$CORREO() != null ? realmGet$CORREO() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{FAVORITO:");
        stringBuilder.append(realmGet$FAVORITO() != null ? realmGet$FAVORITO() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ACTIVO:");
        stringBuilder.append(realmGet$ACTIVO() != null ? realmGet$ACTIVO() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{DESCRIPCION:");
        stringBuilder.append(realmGet$DESCRIPCION() != null ? realmGet$DESCRIPCION() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{USUARIO:");
        stringBuilder.append(realmGet$USUARIO() != null ? realmGet$USUARIO() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash is based on the realm path, table name and row index, not on field values. Two
        // proxies for the same row therefore hash alike, consistent with equals. This requires a
        // valid, managed proxy state.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // This folds the 64-bit row index into 32 bits. For example, row index 5 contributes 5,
        // and an index with bits in both halves contributes the XOR of the two halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The comparison is by exact class, so only another proxy of this class can compare equal.
        // An unmanaged Contrato never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        ContratoRealmProxy aContrato = (ContratoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aContrato.proxyState.getRealm$realm().getPath();
        // Equal objects share the realm path, table name and row index, in that order of checks.
        // Field values are not compared.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aContrato.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aContrato.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    public static String getSimpleClassName() {
        return "Contrato";
    }

}
