/*
 * Builds a fresh ClientInfo on each get call from eleven stored value sources and a list taken
 * from ListDefaults. The constructor only stores the sources. get reads them in turn and hands the
 * results, in the same order, to the ClientInfo constructor.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.zzg;

import java.util.List;

public final class ClientInfoProvider implements ValueProvider {
   public final ValueSource secondarySource;
   public final ValueSource versionSource;
   public final ValueSource applicationInfoSource;
   public final ValueSource nameSource;
   public final ValueSource packageInfoSource;
   public final ValueSource lazySource;
   public final ValueSource utilSource;
   public final ValueSource textSource;
   public final ValueSource primarySource;
   public final ValueSource requestInfoSource;
   public final ValueSource extrasSource;

   public ClientInfoProvider(ValueSource secondarySource, ValueSource versionSource, ValueSource applicationInfoSource, ValueSource nameSource, ValueSource ignoredSource, ValueSource packageInfoSource, ValueSource lazySource, ValueSource utilSource, ValueSource textSource, ValueSource primarySource, ValueSource requestInfoSource, ValueSource extrasSource) {
      this.secondarySource = secondarySource;
      this.versionSource = versionSource;
      this.applicationInfoSource = applicationInfoSource;
      this.nameSource = nameSource;
      this.packageInfoSource = packageInfoSource;
      this.lazySource = lazySource;
      this.utilSource = utilSource;
      this.textSource = textSource;
      this.primarySource = primarySource;
      this.requestInfoSource = requestInfoSource;
      this.extrasSource = extrasSource;
   }

   @Override
   public final ClientInfo get() {
      Secondary secondary = (Secondary)this.secondarySource.get();
      // Several sources are cast to narrower provider types and called through typed getters, so a
      // source of any other type fails here with ClassCastException.
      VersionInfoParcel versionInfo = ((VersionProvider)this.versionSource).getVersionInfo();
      ApplicationInfo applicationInfo = ((ApplicationInfoProvider)this.applicationInfoSource).get();
      String name = ((NameProvider)this.nameSource).get();
      // The list comes from ListDefaults, not from any injected source.
      List list = (List)ListDefaults.getList();
      PackageInfo packageInfo = (PackageInfo)this.packageInfoSource.get();
      // The lazy source is not read through get here; it is adapted and handed to LazyFactory
      // instead.
      LazySource lazyValue = LazyFactory.lazy(SourceAdapter.adapt(this.lazySource));
      zzg util = ((UtilProvider)this.utilSource).get();
      String text = (String)this.textSource.get();
      Primary primary = ((PrimaryProvider)this.primarySource).get();
      RequestInfo requestInfo = ((AppInfoProvider)this.requestInfoSource).getRequestInfo();
      ClientExtras extras = (ClientExtras)this.extrasSource.get();
      // Argument order must match the ClientInfo constructor's parameter order.
      return new ClientInfo(secondary, versionInfo, applicationInfo, name, list, packageInfo, lazyValue, util, text, primary, requestInfo, extras);
   }
}
