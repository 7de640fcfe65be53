// TEMP placeholder: replaced by the real class when branches merge
package app.repository

class Repository
